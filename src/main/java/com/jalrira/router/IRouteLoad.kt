/*
 * Implemented by route loaders that Router.init instantiates to fill its path-to-Activity table.
 */
package com.jalrira.router

import android.app.Activity
import java.util.Hashtable

interface IRouteLoad {
    fun loadInto(routers: Hashtable<String, Class<out Activity>>)
}
