/*
 * Lets the presenter read the selected message type and redraw one read row.
 */
package com.jalrira.message.container

import com.jalrira.base.activity.list.IBaseListView
import com.jalrira.message.MessageData

interface IMessageContainerView : IBaseListView<MessageData> {

    fun getMessageType(): String?

    fun readMessage(index: Int)
}
