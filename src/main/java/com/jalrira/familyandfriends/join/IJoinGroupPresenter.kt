/*
 * Callback the join model calls once the join-group request returns data.
 */
package com.jalrira.familyandfriends.join

interface IJoinGroupPresenter {

    fun joinGroupSuccess()
}
