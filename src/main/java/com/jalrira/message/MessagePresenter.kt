/*
 * Starts the category request and moves each category's delivery to MessageFragment onto the UI
 * thread.
 */
package com.jalrira.message

import com.jalrira.base.BasePresenter

class MessagePresenter : BasePresenter<MessageModel, MessageFragment>(), IMessagePresenter {

    fun requestMessageType() {
        getModel()?.messageType(this)
    }

    override fun messageType(data: MessageTypeBean) {
        view?.runOnUI { view?.showMessageType(data) }
    }
}
