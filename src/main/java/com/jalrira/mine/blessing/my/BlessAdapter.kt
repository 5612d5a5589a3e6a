/*
 * Binds each BlessData log row to the item_bless layout, with setItemData filling the ViewHolder
 * that onSetViewHolder creates. Title and creation time are copied straight into their text views.
 * The amount shown is bless plus free_bless: a positive total gets a leading "+" and color_gold,
 * while zero or a negative total is shown as-is in color_gary_01.
 */
package com.jalrira.mine.blessing.my

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.mine.R

class BlessAdapter(context: Context, listData: MutableList<BlessData>) :
    BaseRecyclerViewAdapter<BlessData, BlessAdapter.ViewHolder>(context, listData) {
    override fun setItemLayout(): Int {
        return R.layout.item_bless
    }

    override fun setItemData(viewHolder: BlessAdapter.ViewHolder, data: BlessData, position: Int) {
        viewHolder.tvName.text = data.log_title
        viewHolder.tvTime.text = data.created_at
        // For example, bless 3 and free_bless 2 give "+5". A total of 0 shows "0", and -4 shows
        // "-4", since the minus comes from the number itself.
        val num = data.bless + data.free_bless
        viewHolder.tvNum.text = if (num > 0) {
            "+" + num
        } else {
            "" + num
        }
        viewHolder.tvNum.setTextColor(
            ContextCompat.getColor(
                mContext, if (num > 0) {
                    R.color.color_gold
                } else {
                    R.color.color_gary_01
                }
            )
        )
    }

    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
        val tvNum: TextView = view.findViewById(R.id.tv_num)
    }
}
