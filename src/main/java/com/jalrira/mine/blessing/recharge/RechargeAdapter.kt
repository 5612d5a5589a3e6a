/*
 * Shows rechargeable props in a three-column grid with their amount and price, and tracks which
 * one is selected. A tap runs click, which flags only the tapped item and rebinds every row.
 * Binding a flagged row calls the listener's change, so the host learns of the selection through
 * setItemData. getSelectData reads the same flags back when the host's recharge button is pressed.
 */
package com.jalrira.mine.blessing.recharge

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.base.LoginHelper
import com.jalrira.base.data.PropsSelector
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.mine.R

@Suppress("DEPRECATION")
class RechargeAdapter(
    context: Context,
    private val listData: MutableList<PropsSelector>,
    private var listener: OnRechargeItemChangeListener
) : BaseRecyclerViewAdapter<PropsSelector, RechargeAdapter.ViewHolder>(context, listData), BaseRecyclerViewAdapter.OnItemClickListener<PropsSelector> {

    private val itemSelectBg = ContextCompat.getDrawable(mContext, R.drawable.shape_recharge_item_select_bg)
    private val itemUnSelectBg = ContextCompat.getDrawable(mContext, R.drawable.shape_radio_gary_04)

    init {
        setOnItemClickListener(this)
    }

    override fun setItemLayout(): Int {
        return R.layout.item_rechage
    }

    override fun setItemData(holder: ViewHolder, data: PropsSelector, position: Int) {
        holder.tvAmount.text = data.bless.toString()
        // VIP members see the VIP price
        val money = if (TextUtils.isEmpty(LoginHelper.getVip())) data.rmb else data.vip_1_rmb
        // Prices are stored in hundredths, so 600 shows as 6.0元, and a null price shows as 0.0元.
        holder.tvMoney.text = "${(money ?: 0).toDouble() / 100}元"
        holder.rlRecharge.background = if(data.isSelect) itemSelectBg else itemUnSelectBg
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Runs each time a selected row is bound, so the host is told again on every rebind after
        // click.
        if(data.isSelect) {
            listener.change(data)
        }
        // Spaces the three grid columns: column 0 has no left margin, column 2 has no right margin
        // and column 1 has 7dp on both sides. For example, position 4 gives 4 % 3 = 1, the middle
        // column. Every row gets 15dp on top.
        when (position % 3) {
            0 ->{
                params.setMargins(0, ScreenUtil.dpToPx(15), ScreenUtil.dpToPx(7), 0)
            }
            1 -> {
                params.setMargins(ScreenUtil.dpToPx(7), ScreenUtil.dpToPx(15), ScreenUtil.dpToPx(7), 0)
            }
            2 -> {
                params.setMargins(ScreenUtil.dpToPx(7), ScreenUtil.dpToPx(15), 0, 0)
            }
        }
    }

    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val rlRecharge: RelativeLayout = view.findViewById(R.id.rl_recharge)
        val tvAmount: TextView = view.findViewById(R.id.tv_amount)
        val tvMoney: TextView = view.findViewById(R.id.tv_money)
    }

    /**
     * Compares by identity, so only the tapped instance stays selected; the full rebind then
     * redraws the backgrounds and fires change.
     */
    override fun click(data: PropsSelector, pos: Int) {
        for(item in listData) {
            item.isSelect = item === data
        }

        notifyDataSetChanged()
    }

    /**
     * Returns the first flagged item, or null before anything has been tapped.
     */
    fun getSelectData(): PropsSelector? {
        for(item in listData) {
            if(item.isSelect) {
                return item
            }
        }
        return null
    }

    interface OnRechargeItemChangeListener {
        fun change(data: PropsSelector)
    }

}
