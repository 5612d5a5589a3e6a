/*
 * Registers only the background-music screen into the shared route table, keyed by its full class
 * name.
 */
package com.jalrira.routers

import android.app.Activity
import com.jalrira.bgmusic.BackGroundMusicActivity
import com.jalrira.router.IRouteLoad
import java.util.Hashtable

class MemorialRouter : IRouteLoad{
    override fun loadInto(routers: Hashtable<String, Class<out Activity>>) {
        routers["com.jalrira.bgmusic.BackGroundMusicActivity"] = BackGroundMusicActivity::class.java

    }
}
