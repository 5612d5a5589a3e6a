/*
 * View contract that lets the presenter close the screen after a successful join.
 */
package com.jalrira.familyandfriends.join

import com.jalrira.base.IBaseView

interface IJoinGroupView : IBaseView {

    fun joinSucceeded()
}
