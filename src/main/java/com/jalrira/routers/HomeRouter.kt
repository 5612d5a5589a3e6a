/*
 * Registers the home search screen; its key differs from the encyclopedia search key, so both
 * entries can sit in one table.
 */
package com.jalrira.routers

import android.app.Activity
import com.jalrira.home.search.SearchActivity
import com.jalrira.router.IRouteLoad
import java.util.Hashtable

class HomeRouter : IRouteLoad{
    override fun loadInto(routers: Hashtable<String, Class<out Activity>>) {
        routers["com.jalrira.home.search.SearchActivity"] = SearchActivity::class.java
    }
}
