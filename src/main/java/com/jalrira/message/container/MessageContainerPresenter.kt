/*
 * Drives the message list. refresh and loadMore ask the model for the first or the next page of
 * the view's type. onMessageData then, on the UI thread, replaces or appends rows according to the
 * model's load-more flag.
 */
package com.jalrira.message.container

import com.jalrira.base.activity.list.BaseListPresenter
import com.jalrira.base.memorial.RequestListData
import com.jalrira.message.MessageData

/**
 * 消息
 *
 */
class MessageContainerPresenter : BaseListPresenter<MessageData, MessageContainerModel,
        MessageContainerFragment>(), IMessageContainerPresenter {

    /**
     * Stays -1 until the first click, so a read confirmation before then is ignored.
     */
    private var readIndex = -1

    override fun onMessageData(data: RequestListData<MessageData>) {
        view?.runOnUI {
            if (model?.isLoadMore() == true) {
                view?.onLoadMoreData(data.data)
            } else {
                view?.onRefreshData(data.data)
            }
        }
    }

    override fun readMessage() {
        if (readIndex == -1) {
            return
        }
        view?.runOnUI { view?.readMessage(readIndex) }
    }

    fun readMessage(message: MessageData?, index: Int) {
        if (message == null || message.read_at != null) {
            return
        }
        this.readIndex = index
        // Marking it read at once makes a repeat click return early while the request is pending.
        message.read_at = "1"
        model?.requestReadMessage(message.id, this)
    }

    override fun loadMore() {
        super.loadMore()
        model?.message(nextBaseUrl, view?.getMessageType() ?: "", this)
    }

    override fun refresh() {
        super.refresh()
        model?.message(null, view?.getMessageType() ?: "", this)
    }

    override fun supportRefreshLoadMore(): Boolean {
        return true
    }
}
