/*
 * Bottom popup built from the popup_six_code layout at wrap-content height, where the cancel and
 * confirm buttons both dismiss it; it is also a captcha input listener whose completion callback
 * only logs the entered content.
 */
package com.jalrira.base.widget.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.jalrira.base.R
import com.jalrira.base.widget.CaptchaInputView
import com.jalrira.base.widget.base.BottomPopupWindows
import com.jalrira.network.log.LogUtil

/**
 * 注销账号
 */
open class BottomCancelAccountPopupWindow(context: Context) :
    BottomPopupWindows(context, ViewGroup.LayoutParams.WRAP_CONTENT), CaptchaInputView.CaptchaInputListener {
    private var onBottomClickListener: OnBottomClickListener? = null


    init {
        // Inflated without a parent, so the root's own layout params are not applied; the popup
        // height comes from the WRAP_CONTENT passed to the base class.
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.popup_six_code, null, false)
        val tvCancel: TextView = contentView.findViewById(R.id.tv_cancel)
        val tvConfirm: TextView = contentView.findViewById(R.id.tv_confirm)
        setContentView(contentView)
        tvCancel.setOnClickListener { dismiss() }
        tvConfirm.setOnClickListener { dismiss() }
    }

    fun setOnBottomClickListener(l: OnBottomClickListener) {
        onBottomClickListener = l
    }

    interface OnBottomClickListener {
        fun onConfirm(code:String)
    }

    override fun onComplete(content: String) {
        LogUtil.d("onComplete: $content")

    }

}
