/*
 * Registers the light-prayer and memorial-selection screens under keys in the star package, though
 * the classes come from the lightpray and selectmemorial packages.
 */
package com.jalrira.routers

import android.app.Activity
import com.jalrira.lightpray.LightsPrayActivity
import com.jalrira.router.IRouteLoad
import com.jalrira.selectmemorial.SelectMemorialActivity
import java.util.Hashtable

class StarRouter : IRouteLoad{
    override fun loadInto(routers: Hashtable<String, Class<out Activity>>) {
        routers["com.jalrira.star.LightsPrayActivity"] = LightsPrayActivity::class.java
        routers["com.jalrira.star.SelectMemorialActivity"] = SelectMemorialActivity::class.java

    }
}
