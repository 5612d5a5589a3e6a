package com.jalrira.message

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.jalrira.base.BaseFragment
import com.jalrira.base.LoginHelper
import com.jalrira.message.container.MessageContainerFragment

/**
 * Messages tab: one button per message category (with its unread count) over the message list, which shows the
 * checked category; reading a message recounts the unread messages.
 */
class MessageFragment : BaseFragment<MessageModel, MessageFragment, MessagePresenter>(), IMessageView,
    MessageContainerFragment.MessageCountListener {

    private val container = MessageContainerFragment()
    private var rgType: RadioGroup? = null

    override fun getContentId() = R.layout.fragment_message

    override fun initModel() = MessageModel()

    override fun initPresenter() = MessagePresenter()

    override fun initView() = this

    override fun initViews(view: View) {
        btTitleView?.title = "消息"
        rgType = view.findViewById(R.id.rg_message_type)
        rgType?.setOnCheckedChangeListener { group, id ->
            group.findViewById<View>(id)?.tag?.let { container.changeType(it as String) }
        }
        childFragmentManager.beginTransaction().replace(R.id.fl_message_content, container).commit()
        if (LoginHelper.isLogin()) getUnReadCount()
    }

    override fun getUnReadCount() {
        getPresenter()?.requestMessageType()
    }

    /**
     * Shows one category, replacing its button when it is shown again with a new count; the first category shown is
     * checked, which loads its messages.
     */
    fun showMessageType(data: MessageTypeBean) {
        val group = rgType ?: return
        val button = group.findViewWithTag(data.type) ?: RadioButton(requireContext()).apply {
            id = View.generateViewId()
            tag = data.type
            group.addView(this)
        }
        button.text = if (data.unread > 0) "${data.name}(${data.unread})" else data.name
        if (group.checkedRadioButtonId == View.NO_ID) button.isChecked = true
    }

    override fun onLoginChange(isLogin: Boolean) {
        if (isLogin) getUnReadCount()
    }
}
