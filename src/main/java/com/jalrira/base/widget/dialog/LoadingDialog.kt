/*
 * Non-cancelable loading dialog inflated from dialog_loading; show fills an empty title with a
 * default text, so a title set through setTitleText beforehand is kept.
 */
package com.jalrira.base.widget.dialog

import android.content.Context
import android.widget.TextView
import com.jalrira.base.R
import com.jalrira.base.widget.BaseDialog

class LoadingDialog(context: Context) : BaseDialog(context, R.layout.dialog_loading) {
    var tvTitle: TextView? = null

    init {
        setCancelable(false)
        tvTitle = contentView?.findViewById(R.id.tv_title)
    }

    /**
     * 设置标题
     */
    fun setTitleText(titleStr: String) {
        tvTitle?.text = titleStr
    }

    override fun show() {
        // Null and empty text both trigger the default.
        if (tvTitle?.text.isNullOrEmpty()) {
            setTitleText("图片上传中")
        }
        super.show()
    }


}
