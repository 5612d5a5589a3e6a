/*
 * Implements the route-loader contract with an empty body, so it contributes no routes.
 */
package com.jalrira.routers

import android.app.Activity
import com.jalrira.router.IRouteLoad
import java.util.Hashtable

class MessageRouter : IRouteLoad{
    override fun loadInto(routers: Hashtable<String, Class<out Activity>>) {
    }
}
