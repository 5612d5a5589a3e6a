/*
 * A focusable popup that dims its host Activity's window to alpha 0.4 when shown through the
 * two-argument showAtLocation, and restores full opacity when dismissed. It does this by toggling
 * FLAG_DIM_BEHIND together with the window alpha.
 */
package com.jalrira.base.widget.base

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * @description : PopupWindow的基类
 */
open class BasePopupWindow(private val mContext: Context, width: Int, height:Int):PopupWindow(width,height){
    init {
        setBackgroundDrawable(BitmapDrawable())
        setOnDismissListener { setBackgroundAlpha(1.0f) }
        isFocusable = true
    }

    private fun setBackgroundAlpha(alpha:Float){
        val attributes =  (mContext as Activity).getWindow().getAttributes()
        // Alpha 1 is the restore case, so the dim flag is cleared; any other value adds the flag
        // before the new alpha is written back.
        if (alpha == 1f){
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }else{
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        attributes.alpha = alpha
        mContext.getWindow().setAttributes(attributes)
    }

    fun showAtLocation(parent: View, gravity:Int){
        // A second call while the popup is visible is ignored, so the popup is not shown again and
        // the dimming is not reapplied.
        if (!this.isShowing){
            super.showAtLocation(parent, gravity, 0, 0)
            setBackgroundAlpha(0.4f)
        }
    }
}
