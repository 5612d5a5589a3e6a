/*
 * Registers the relatives-and-friends review screen and the join-group screen into the shared
 * route table; each key equals the class's full package name.
 */
package com.jalrira.routers

import android.app.Activity
import com.jalrira.familyandfriends.join.JoinGroupActivity
import com.jalrira.familyandfriends.verify.VerifyActivity
import com.jalrira.router.IRouteLoad
import java.util.Hashtable

class FamilyAndFriendsRouter : IRouteLoad{
    override fun loadInto(routers: Hashtable<String, Class<out Activity>>) {
        // 亲友审核
        routers["com.jalrira.familyandfriends.verify.VerifyActivity"] = VerifyActivity::class.java
        // 加入亲友
        routers["com.jalrira.familyandfriends.join.JoinGroupActivity"] = JoinGroupActivity::class.java

    }
}
