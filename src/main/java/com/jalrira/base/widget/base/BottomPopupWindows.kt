/*
 * A full-width bottom popup with the given content height, anchored to the Activity's content
 * view. show does nothing unless the context is a BaseMVPActivity.
 */
package com.jalrira.base.widget.base

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.jalrira.base.BaseMVPActivity

/**
 * @description : 底部的PopupWindow
 */
open class BottomPopupWindows(val context: Context,contentHeight:Int):BasePopupWindow(context, ViewGroup.LayoutParams.MATCH_PARENT, contentHeight){

    open fun show(){
        if (context is BaseMVPActivity<*, *, *>){
            super.showAtLocation(context.findViewById<View>(android.R.id.content), Gravity.BOTTOM)
        }
    }

}
