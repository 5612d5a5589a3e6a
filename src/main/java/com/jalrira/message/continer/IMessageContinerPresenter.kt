package com.jalrira.message.continer

import com.jalrira.base.activity.list.IBaseListPresenter
import com.jalrira.base.memorial.RequestListData
import com.jalrira.message.MessageData

interface IMessageContinerPresenter : IBaseListPresenter {

    fun onMessageData(data: RequestListData<MessageData>)

    /**
     * Called once the read request succeeds; the index is held by the implementer.
     */
    fun readMessage()
}
