/*
 * Callbacks the model invokes on the presenter: one fetched page of messages, and a confirmed
 * read.
 */
package com.jalrira.message.container

import com.jalrira.base.activity.list.IBaseListPresenter
import com.jalrira.base.memorial.RequestListData
import com.jalrira.message.MessageData

interface IMessageContainerPresenter : IBaseListPresenter {

    fun onMessageData(data: RequestListData<MessageData>)

    fun readMessage()
}
