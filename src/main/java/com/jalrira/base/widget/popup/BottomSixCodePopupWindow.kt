/*
 * Six-digit code popup sharing the popup_six_code layout: it sits at the bottom with wrap-content
 * height, cancel and confirm each close it, and when a captcha input reports completion the
 * content is written to the log.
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
 * 六位验证码弹框
 */
open class BottomSixCodePopupWindow(context: Context) :
    BottomPopupWindows(context, ViewGroup.LayoutParams.WRAP_CONTENT), CaptchaInputView.CaptchaInputListener {
    private var onBottomClickListener: OnBottomClickListener? = null


    init {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.popup_six_code, null, false)
        val tvCancel: TextView = contentView.findViewById(R.id.tv_cancel)
        val tvConfirm: TextView = contentView.findViewById(R.id.tv_confirm)
        // The inflated layout itself becomes the popup content, so both buttons must exist in
        // popup_six_code or the non-null TextView assignments above throw.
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
