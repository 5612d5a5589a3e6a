/*
 * Binds membership packages to list rows, styling each row as selected or not from its isSelect
 * flag. Backgrounds and colors are resolved once when the adapter is built and shared by all rows.
 * The activity changes the flags and calls notifyDataSetChanged to restyle the rows.
 */
package com.jalrira.memorialhall.member

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalrira.base.data.PropsSelector
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.memorialhall.R

class MemberAdapter(context: Context, listData: MutableList<PropsSelector>) :
    BaseRecyclerViewAdapter<PropsSelector, MemberAdapter.ViewHolder>(context, listData) {
    private var selectBg: Drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_member_select)!!
    private var unSelectBg: Drawable =
        ContextCompat.getDrawable(mContext, R.drawable.shape_gary_radio_frame05)!!
    private var selectColor:Int=ContextCompat.getColor(mContext,R.color.member_text_color)
    private var unSelectColor:Int=ContextCompat.getColor(mContext,R.color.color_gary_01)

    override fun setItemLayout(): Int = R.layout.item_member

    override fun setItemData(
        holder: MemberAdapter.ViewHolder,
        data: PropsSelector,
        position: Int
    ) {
        // The background and both price colors are set on every bind because RecyclerView reuses
        // rows, which would otherwise keep their previous styling.
        holder.itemView.background = if (data.isSelect) selectBg else unSelectBg
        // rmb is shown divided by 100 as a Double; for example, 1990 becomes 19.9 and a null rmb
        // shows 0.0.
        holder.tvPrice.text = ((data.rmb?:0).toDouble()/100).toString()
        holder.tvName.text = data.item_name
        holder.tvPrice.setTextColor(if (data.isSelect) selectColor else unSelectColor)
        holder.tvPriceFlag.setTextColor(if (data.isSelect) selectColor else unSelectColor)
    }

    override fun onSetViewHolder(view: View): ViewHolder  = ViewHolder(view)

    /**
     * Looks up the three text views once per row view, so binds do not search the view tree again.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val tvPriceFlag: TextView = view.findViewById(R.id.tv_price_flag)
        val tvPrice: TextView = view.findViewById(R.id.tv_price)
        val tvName: TextView = view.findViewById(R.id.tv_name)

    }

}
