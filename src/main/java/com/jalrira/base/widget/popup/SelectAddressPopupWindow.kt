/*
 * Province, city and district picker shown in the confirm popup; on confirm it passes the wheel's
 * three current regions, any of which may be null, to the OnAddressSelect listener and then
 * dismisses.
 */
package com.jalrira.base.widget.popup

import android.content.Context
import android.widget.LinearLayout
import com.jalrira.base.R
import com.jalrira.base.data.Region
import com.jalrira.base.widget.calendar.WheelAreaPicker

/**
 * 省市区
 */

class SelectAddressPopupWindow(context: Context, listener: OnAddressSelect) :
    BottomConfirmPopupWindow(context, R.layout.popup_select_address) {
    val wheelPicker:WheelAreaPicker


    init {
        // contentView is the base frame set by the parent constructor; the lookup reaches into the
        // inserted popup_select_address layout.
        wheelPicker=contentView.findViewById(R.id.wp_picker)
        val layoutParams = wheelPicker.layoutParams
        // Replaces the wrap-content width given by addView so the picker fills the width.
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        wheelPicker.layoutParams = layoutParams

        setOnBottomClickListener(object : BottomConfirmPopupWindow.OnBottomClickListener {
            override fun onConfirm() {
                listener.currentPosition(wheelPicker.getProvince(), wheelPicker.getCity(), wheelPicker.getArea())
                dismiss()
            }
        })

    }




    /**
     * 选好省市区的回调接口
     */
    interface OnAddressSelect {
        //返回省市区
        fun currentPosition(province: Region?,city: Region?,area: Region?)
    }


}
