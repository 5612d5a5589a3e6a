/*
 * Callback the feedback model uses to report a successful submission.
 */
package com.jalrira.mine.feedback

interface IFeedBackPresenter {

    fun onRequestSuccess()
}
