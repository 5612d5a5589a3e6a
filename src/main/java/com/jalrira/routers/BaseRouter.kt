/*
 * Adds the shared base screens (text input, login, web view and an operation explanation page) to
 * the route table passed in, keyed by each class's full name.
 */
package com.jalrira.routers

import android.app.Activity
import com.jalrira.base.InputActivity
import com.jalrira.base.activity.WebViewActivity
import com.jalrira.base.activity.login.LoginActivity
import com.jalrira.base.roompray.OpreationExplainActivity
import com.jalrira.router.IRouteLoad
import java.util.Hashtable

class BaseRouter : IRouteLoad{
    override fun loadInto(routers: Hashtable<String, Class<out Activity>>) {
        // Hashtable assignment replaces any class already stored under the same key, so if two
        // loaders use one key, the one that runs later wins.
        routers["com.jalrira.base.InputActivity"] = InputActivity::class.java
        routers["com.jalrira.base.activity.login.LoginActivity"] = LoginActivity::class.java
        // web
        routers["com.jalrira.base.activity.WebViewActivity"] = WebViewActivity::class.java
        // 静心挂单说明
        routers["com.jalrira.base.roompray.OpreationExplainActivity"] = OpreationExplainActivity::class.java
    }
}
