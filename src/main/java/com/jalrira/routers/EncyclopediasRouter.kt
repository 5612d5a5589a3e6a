/*
 * Registers the encyclopedia list, find-root and search screens into the shared route table, each
 * keyed by its full class name.
 */
package com.jalrira.routers

import android.app.Activity
import com.jalrira.encyclopedias.findroot.FindRootActivity
import com.jalrira.encyclopedias.otherencyclopedias.EncyclopediasListActivity
import com.jalrira.encyclopedias.search.SearchActivity
import com.jalrira.router.IRouteLoad
import java.util.Hashtable

class EncyclopediasRouter : IRouteLoad{
    override fun loadInto(routers: Hashtable<String, Class<out Activity>>) {
        routers["com.jalrira.encyclopedias.otherencyclopedias.EncyclopediasListActivity"] = EncyclopediasListActivity::class.java
        routers["com.jalrira.encyclopedias.findroot.FindRootActivity"] = FindRootActivity::class.java
        // This key keeps the encyclopedias package, so it does not collide with the home
        // SearchActivity, which is a different class with the same simple name.
        routers["com.jalrira.encyclopedias.search.SearchActivity"] = SearchActivity::class.java
    }
}
