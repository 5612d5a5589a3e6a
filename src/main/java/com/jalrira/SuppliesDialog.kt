/*
 * Extends the supplies list dialog with an optional membership header, and sends both item taps
 * and header-button taps to one SuppliesListener. The base constructor receives an object whose
 * click reads dialogListener only when a tap happens. addTopView runs inside the base init, before
 * this class's own context and dialogListener properties are assigned, so it relies on its context
 * parameter.
 */
package com.jalrira

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jalrira.base.LoginHelper
import com.jalrira.base.data.Props
import com.jalrira.base.util.ScreenUtil
import com.jalrira.memorial.R
import com.orhanobut.hawk.Hawk

class SuppliesDialog(val context: Context, var dialogListener: SuppliesListener) :
    SuppliesListDialog(context, object : SuppliesListDialog.SuppliesItemClick {
        override fun click(data: Props) {
            dialogListener.onItemClick(data)
        }
    }), View.OnClickListener {


    // Called from the base init. It inserts the header at index 0 of llTop only when the Hawk flag
    // stored under "make_money" is true, and the flag defaults to false when unset.
    override fun addTopView(context: Context, llTop: LinearLayout?) {
        val showVip = Hawk.get("make_money", false)
        if (showVip) {
            val vipView = LayoutInflater.from(context).inflate(R.layout.layout_supplies_vip, null)
            val tvVipStatus = vipView?.findViewById<TextView>(R.id.tv_vip_status)
            val tvExpireDate = vipView?.findViewById<TextView>(R.id.tv_expire_date)
            val tvVipFun = vipView?.findViewById<TextView>(R.id.tv_vip_fun)
            // Fixes the header at 305 by 106 dp, converted to device pixels, and centres it
            // horizontally.
            val layoutParams = LinearLayout.LayoutParams(ScreenUtil.dpToPx(context, 305F), ScreenUtil.dpToPx(context, 106F))
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            vipView?.layoutParams = layoutParams
            val vip = LoginHelper.getVip()
            // An empty string from getVip selects the upgrade texts and makes the button
            // clickable. Any other value shows the status text and then depends on getVipKind.
            if (vip == "") {
                tvVipStatus?.text = "升级VIP会员"
                tvExpireDate?.text = "祭品全免费 享更多特权"
                tvVipFun?.setOnClickListener(this)
            } else {
                tvVipStatus?.text = "您已是VIP"
                val vipKind = LoginHelper.getVipKind()
                // When getVipKind is true, a fixed label replaces the date and the button gets no
                // click listener, so taps on it do nothing.
                if (vipKind) {
                    tvExpireDate?.text = "永久会员"
                } else {
                    tvExpireDate?.text = vip
                    tvVipFun?.setOnClickListener(this)
                }
            }
            llTop?.addView(vipView, 0)
        }
    }

    // Only tvVipFun is ever registered with this listener, so any click here comes from the header
    // button.
    override fun onClick(v: View?) {
        dialogListener.onVipClick()
    }

    interface SuppliesListener {
        fun onItemClick(data: Props?)
        fun onVipClick()
    }
}
