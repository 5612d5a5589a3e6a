/*
 * Shows a paged list of messages filtered by a type string, plugging MessageContainerModel and
 * MessageContainerPresenter into the base list fragment. A click on an item goes to the presenter,
 * which marks the message read and posts it to the server. When the server confirms, readMessage
 * redraws that row and asks the parent fragment to recount unread messages. changeType stores a
 * new type and starts a fresh refresh.
 */
package com.jalrira.message.container

import android.view.View
import com.jalrira.base.activity.list.BaseListFragment
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.message.MessageAdapter
import com.jalrira.message.MessageData

/**
 * 消息
 *
 */
class MessageContainerFragment : BaseListFragment<MessageData, MessageAdapter.ViewHolder, MessageContainerModel,
        MessageContainerFragment, MessageContainerPresenter>(), BaseRecyclerViewAdapter.OnItemClickListener<MessageData>, IMessageContainerView {

    /**
     * The Messages tab that holds this list; read from the parent, so a fragment that the system
     * recreates through the no-argument constructor finds it too.
     */
    private val messageCountListener get() = parentFragment as MessageCountListener

    private var messageAdapter: MessageAdapter? = null

    /**
     * Starts empty, so requests made before any changeType send an empty type.
     */
    private var messageTypeStr = ""

    interface MessageCountListener {
        fun getUnReadCount()
    }

    override fun getModelFragment(): MessageContainerModel {
        return MessageContainerModel()
    }

    override fun getPresentFragment(): MessageContainerPresenter {
        return MessageContainerPresenter()
    }

    override fun getViewFragment(): MessageContainerFragment {
        return this
    }

    override fun getAdapter(): BaseRecyclerViewAdapter<MessageData, MessageAdapter.ViewHolder> {
        // Force-unwrapped, so initViews creates the adapter before super.initViews runs.
        return messageAdapter!!
    }

    override fun getMessageType(): String {
        return messageTypeStr
    }

    override fun readMessage(index: Int) {
        messageAdapter?.notifyItemChanged(index)
        // Throws ClassCastException if the parent fragment does not implement
        // MessageCountListener.
        messageCountListener.getUnReadCount()
    }

    override fun initViews(view: View) {
        messageAdapter = MessageAdapter(requireContext(), contentListData)
        super.initViews(view)
        messageAdapter?.setOnItemClickListener(this)
    }

    override fun click(data: MessageData?, pos: Int) {
        presenter?.readMessage(data, pos)
    }

    fun changeType(type: String) {
        // Picking the already selected type returns here, so the list is not reloaded for nothing.
        if (messageTypeStr == type) {
            return
        }
        this.messageTypeStr = type
        onCompleted()
        setNoMore(false)
        presenter?.refresh()
    }
}
