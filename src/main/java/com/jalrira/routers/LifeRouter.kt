/*
 * Fulfils the route-loader contract but adds no entries, leaving the table unchanged.
 */
package com.jalrira.routers

import android.app.Activity
import com.jalrira.router.IRouteLoad
import java.util.Hashtable

class LifeRouter : IRouteLoad{
    override fun loadInto(routers: Hashtable<String, Class<out Activity>>) {
    }
}
