/*
 * Registers the grief screen under a key in the grief package, although the class itself lives in
 * mygrief.
 */
package com.jalrira.routers

import android.app.Activity
import com.jalrira.mygrief.MyGriefActivity
import com.jalrira.router.IRouteLoad
import java.util.Hashtable

class GriefRouter : IRouteLoad{
    override fun loadInto(routers: Hashtable<String, Class<out Activity>>) {
        routers["com.jalrira.grief.MyGriefActivity"] = MyGriefActivity::class.java
    }
}
