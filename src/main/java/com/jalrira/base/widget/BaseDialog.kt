/*
 * Wraps an AlertDialog whose content is a view inflated from a layout id, stretched to the full
 * window width over a transparent background. The constructor creates the dialog, inflates the
 * view, sets 10 dp side padding and applies the window layout. The padding setters only store
 * values, which take effect when show applies the window layout again before displaying.
 */
package com.jalrira.base.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.jalrira.base.R
import com.jalrira.base.util.ScreenUtil

/**
 *    desc    : 基类弹框
 */
open class BaseDialog(context: Context, layoutId: Int) {

    private var alertDialog : AlertDialog? = null
    @get:JvmName("contentView") @set:JvmName("contentView")
    var contentView: View? = null
    fun getContentView() = contentView
    private var paddingLeft = 0
    private var paddingRight = 0
    private var paddingTop = 0
    private var paddingBottom = 0

    init {
        alertDialog = AlertDialog.Builder(context).create()
        contentView = View.inflate(context, layoutId , null)
        setLeftPadding(ScreenUtil.dpToPx(context, 10f))
        setRightPadding(ScreenUtil.dpToPx(context, 10f))
        setWindowLayout(context)
        alertDialog!!.setView(contentView)
    }

    fun setLeftPadding(padding: Int) {
        paddingLeft = padding
    }

    fun setRightPadding(padding: Int) {
        paddingRight = padding
    }

    fun setTopPadding(padding: Int) {
        paddingTop = padding
    }

    fun setBottomPadding(padding: Int) {
        paddingBottom = padding
    }

    open fun dismiss() {
        // Returns early only when the dialog exists and is not showing, so a hidden dialog is not
        // dismissed again.
        if (alertDialog != null && !alertDialog!!.isShowing) return
        alertDialog?.dismiss()
    }

    open fun show() {
        contentView?.let {
            // The layout is applied again here because padding set after construction is only
            // stored and has not yet reached the window.
            setWindowLayout(it.context)
        }
        alertDialog?.show()
    }

    fun setWindowLayout(context: Context) {
        val window = alertDialog!!.window
        val view = window!!.decorView
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        val layoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        //让 view 和 背景融合
        window.attributes = layoutParams
        window.decorView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
    }


    fun setCancelable(cancelable: Boolean) {
        alertDialog?.setCancelable(cancelable)
    }
}
