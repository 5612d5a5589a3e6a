/*
 * Date picker in the confirm popup, starting from a given date string or from
 * DateUtil.currentYMD() through the secondary constructor. On confirm the calendar's year, month
 * and day are joined with dashes, month and day zero-padded, and passed to onPick.
 */
package com.jalrira.base.widget.popup

import android.content.Context
import com.jalrira.base.R
import com.jalrira.base.util.DateUtil
import com.jalrira.base.widget.calendar.CalendarView

/**
 * 选择时间的弹框
 */

class SelectDatePopupWindow(
    context: Context,
    defaultDate: String,
    listener: OnSelectDatePopupWindowListener
) :
    BottomConfirmPopupWindow(context, R.layout.popup_select_date) {
    val calendar: CalendarView




    constructor( context: Context, listener: OnSelectDatePopupWindowListener) : this(context, DateUtil.currentYMD(), listener)

    init {
        calendar = contentView.findViewById(R.id.calendar)
        calendar.setCanSelectBefore(false)
        calendar.setDate(defaultDate)
        setOnBottomClickListener(object : BottomConfirmPopupWindow.OnBottomClickListener {
            override fun onConfirm() {
                // Month 3 and day 7 become 03 and 07, while 12 stays 12.
                calendar.getData { year, month, day ->
                    val time = "$year-${if (month <= 9) "0$month" else "$month"}-${if (day <= 9) "0$day" else "$day"}"
                    // The popup closes only when onPick returns true, so the listener can reject a
                    // date and keep it open.
                    if (listener.onPick(time)) dismiss()

                }
            }
        })
        setTitleText("选择时间")

    }


    /**
     * 点击选好日期的回调接口
     */
    interface OnSelectDatePopupWindowListener {
        //返回日期
        fun onPick(date: String): Boolean
    }

}
