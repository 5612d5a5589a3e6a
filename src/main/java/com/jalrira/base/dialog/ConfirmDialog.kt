/*
 * A confirm/cancel dialog over R.layout.dialog_confirm: cancel only closes it, while confirm
 * closes it and then forwards the click to the listener given at construction.
 */
package com.jalrira.base.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.jalrira.base.R
import com.jalrira.base.widget.BaseDialog

/**
 * 一般确定取消弹窗
 **/
class ConfirmDialog(context: Context, titleStr: String, val confirmListener: View.OnClickListener) : BaseDialog(context, R.layout.dialog_confirm), View.OnClickListener {

    var tvTitle: TextView? = null

    init {
        tvTitle = getContentView()?.findViewById(R.id.tv_title)
        val tvCancel = getContentView()?.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = getContentView()?.findViewById<TextView>(R.id.tv_confirm)
        tvTitle?.setText(titleStr)
        tvCancel?.setOnClickListener {
            dismiss()
        }
        tvConfirm?.setOnClickListener(this)
    }

    /**
     * Closes the dialog before calling the listener, so the listener runs with the dialog already
     * dismissed.
     */
    override fun onClick(view: View?) {
        dismiss()
        confirmListener.onClick(view)
    }

    /**
     * Sets a new title first; plain show() keeps whichever title was last set.
     */
    fun show(title: String) {
        tvTitle?.setText(title)
        show()
    }

}
