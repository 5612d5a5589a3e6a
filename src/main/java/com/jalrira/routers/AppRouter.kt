/*
 * Registers one payment-test screen into the shared route table, keyed by a string in the app
 * package, not the othermiss.pay package where the class lives.
 */
package com.jalrira.routers

import android.app.Activity
import com.jalrira.othermiss.pay.TestPayActivity
import com.jalrira.router.IRouteLoad
import java.util.Hashtable

class AppRouter : IRouteLoad{
    override fun loadInto(routers: Hashtable<String, Class<out Activity>>) {
        routers["com.jalrira.app.TestPayActivity"] = TestPayActivity::class.java

    }
}
