/*
 * Shows one block of text in R.layout.dialog_content with a single button that only closes the
 * dialog; the text comes from the constructor or from show(msg).
 */
package com.jalrira.base.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.jalrira.base.R
import com.jalrira.base.widget.BaseDialog

/**
 * 展示一段内容的弹窗 只有确定按钮
 **/
class ContentDialog(context: Context, content: String) : BaseDialog(context, R.layout.dialog_content) {

    var tvTitle: TextView? = null

    init {
        tvTitle = getContentView()?.findViewById(R.id.tv_title)
        val tvCancel = getContentView()?.findViewById<TextView>(R.id.tv_ok)
        tvTitle?.setText(content)
        tvCancel?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Replaces the constructor text before showing.
     */
    fun show(msg: String) {
        tvTitle?.setText(msg)
        show()
    }

}
