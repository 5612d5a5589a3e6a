/*
 * Bottom popup 368dp tall that wraps a caller-supplied layout in the shared popup_base_bottom
 * frame with a title, cancel and confirm. The frame becomes the popup's content view, so
 * subclasses can find views of their own layout through contentView. Cancel dismisses directly,
 * while confirm only forwards to the registered listener, which is responsible for dismissing.
 */
package com.jalrira.base.widget.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalrira.base.R
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BottomPopupWindows

/**
 * 标题 确定 取消 弹框
 */
open class BottomConfirmPopupWindow(context: Context, contentViewId: Int) :
    BottomPopupWindows(context, ScreenUtil.dpToPx(368)) {
    private var onBottomClickListener: OnBottomClickListener? = null
    var rlContainerParent: RelativeLayout? = null
    var tvTitle: TextView? = null


    init {
        val bottomView =
            LayoutInflater.from(context).inflate(R.layout.popup_base_bottom, null, false)
        val contentView =
            LayoutInflater.from(context).inflate(contentViewId, null, false)
        rlContainerParent = bottomView.findViewById<View>(R.id.rl_bottom_container) as RelativeLayout
        // Added without layout params, so the inner layout gets the RelativeLayout defaults of
        // wrap content in both directions; subclasses widen their pickers afterwards.
        rlContainerParent?.addView(contentView)

        val tvCancel: TextView = bottomView.findViewById(R.id.tv_cancel)
        val tvConfirm: TextView = bottomView.findViewById(R.id.tv_confirm)
        tvTitle = bottomView.findViewById(R.id.tv_title)
        setContentView(bottomView)
        tvCancel.setOnClickListener { dismiss() }
        tvConfirm.setOnClickListener {
            // Does not dismiss; with no listener set, tapping confirm does nothing.
            onBottomClickListener?.onConfirm()
        }
    }

    fun setOnBottomClickListener(l: OnBottomClickListener) {
        onBottomClickListener = l
    }

    /**
     * 设置标题
     */
    fun setTitleText(titleStr: String) {
        tvTitle?.text = titleStr
    }

    interface OnBottomClickListener {
        fun onConfirm()
    }

}
