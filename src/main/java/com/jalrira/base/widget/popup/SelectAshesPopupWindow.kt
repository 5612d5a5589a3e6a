/*
 * Single-column wheel picker in the confirm popup for any item type: each item is turned into a
 * label through the listener's itemForm. Each show rebuilds the labels from dataList and resets
 * the selection to the first row. Confirm hands the selected item and its index to select and
 * dismisses, or shows a toast and stays open when no valid row is selected.
 */
package com.jalrira.base.widget.popup

import android.content.Context
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.hjq.toast.ToastUtils
import com.jalrira.base.R
import com.jalrira.base.widget.calendar.WheelPicker

/**
 * 单列滚轮选择弹框
 */

class SelectAshesPopupWindow<T>(context: Context,val dataList:List<T>,val listener: OnSelectAshes<T>) :
    BottomConfirmPopupWindow(context, R.layout.popup_select_ashes) {
    /**
     * Initialized after the parent constructor has set the content view, so the lookup finds the
     * picker inside popup_select_ashes.
     */
    val wheelPicker: WheelPicker = contentView.findViewById(R.id.wp_picker)


    init {
        // Throws if the picker has no layout params or they are not RelativeLayout params.
        val layoutParams = (wheelPicker.layoutParams as RelativeLayout.LayoutParams?)!!
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
        wheelPicker.layoutParams = layoutParams


        addDataToWheel(dataList)

        //set number of visible items, this number always be odd.
        //设置焦点项上下显示的Item数目，通常为奇数，如ItemCount为五时，前后各2个Item衬托出中间的选中的Item
        wheelPicker.setVisibleItemCount(5)
        //set space between items, in pixels.
        //设置Item之间的间隔，单位px
        wheelPicker.setItemSpace(dip2px(context, 50f))
        //set indicator line visibility.
//设置是否显示焦点横线
        wheelPicker.setIndicator(true)
        wheelPicker.setIndicatorColor(ContextCompat.getColor(context, R.color.scroll_line))
        //set indicator line size, in pixels.
        wheelPicker.setIndicatorSize(3)
        //set the atmospheric of wheel, make current item more obvious.
        //设置是否显示选项外侧文字透明
        wheelPicker.setAtmospheric(false)
            ////spot in center, align with left,align with right
//设置选项内容的横向对齐方案，共0，1，2三种对齐
        wheelPicker.setItemAlign(0)
        wheelPicker.setSelectedItemTextColor(
            ContextCompat.getColor(
                context,
                R.color.main_bottom_normal
            )
        )
        wheelPicker.setItemTextColor(ContextCompat.getColor(context, R.color.color_gary_03))
        wheelPicker.setItemTextSize(dip2px(context, 16f))

        setOnBottomClickListener(object : BottomConfirmPopupWindow.OnBottomClickListener {
            override fun onConfirm() {
                // Guards against -1, an empty list and an index past the end; returning skips
                // dismiss so the user can choose again.
                if (wheelPicker.currentItemPosition!=-1&&dataList.size>0&&wheelPicker.currentItemPosition<=dataList.size-1){
                    listener.select(dataList[wheelPicker.currentItemPosition],wheelPicker.currentItemPosition)

                }else{
                    ToastUtils.show("请选择")
                    return
                }

                dismiss()
            }
        })

    }

    private fun dip2px(


        context: Context,
        dpValue: Float
    ): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 1.5 is 22.5,
        // plus 0.5 gives 23.
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Reads dataList again on each call, so changes to the list behind it appear; the selection
     * jumps to row 0 without animation only when there is at least one label.
     */
    fun notifyChange(){
        val places: MutableList<String> = ArrayList()
        dataList.forEach {
            places.add(listener.itemForm(it))
        }

        wheelPicker.setData(places)
        if (wheelPicker.data.size>0){
            wheelPicker.setSelectedItemPosition(0,false)
        }
        wheelPicker.invalidate()
    }

    override fun show() {
        notifyChange()
        super.show()
    }
    /**
     * Same label mapping as notifyChange but leaves the selected position as it is; used for the
     * initial fill.
     */
    private fun addDataToWheel(placeList: List<T>) {

        val places: MutableList<String> = ArrayList()
        placeList.forEach {
            places.add(listener.itemForm(it))
        }

        wheelPicker.setData(places)
    }


    /**
     * 选中条目的回调接口
     */
    interface OnSelectAshes<D> {
        //返回选中项及其位置
        fun select(item: D,pos:Int)
        //条目显示的文字
        fun itemForm(item: D): String
    }


}
