/*
 * Passes the join request from the activity to the model and relays success back to the view.
 */
package com.jalrira.familyandfriends.join

import com.jalrira.base.BasePresenter
import com.jalrira.base.data.Odrelation

class JoinGroupPresenter : BasePresenter<JoinGroupModel, JoinGroupActivity>(), IJoinGroupPresenter {
    fun joinGroup(memorialId: Int, relation: Odrelation, realName: String) {
        model?.sendJoinRequest(memorialId, relation.key, realName, this)
    }

    override fun joinGroupSuccess() {
        // Switches to the activity's UI thread before finishing it; a null view skips the call
        // entirely.
        view?.runOnUiThread {
            view?.joinSucceeded()
        }
    }
}
