/*
 * Binds each CouponData to an item_coupon row. The base adapter inflates the layout named by
 * setItemLayout and wraps it through onSetViewHolder, and setItemData fills the holder's four
 * views for each position.
 */
package com.jalrira.memorialhall.adapter

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalrira.base.data.CouponData
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.memorialhall.R

class CouponAdapter(mContext: Context,mData:MutableList<CouponData>):BaseRecyclerViewAdapter<CouponData,CouponAdapter.ViewHolder>(mContext,mData){
    override fun setItemLayout(): Int {
        return R.layout.item_coupon
    }

    override fun setItemData(holder: ViewHolder, data: CouponData, position: Int) {
        // Only is_valid == 1 gets the unused background; 0 or any other value shows the expired
        // one.
        holder.rlParent.setBackgroundResource(if(data.is_valid==1) R.mipmap.coupon_noused else R.mipmap.coupon_expired)
        holder.tvName.text = data.item_info.item_name
        holder.tvTitle.text = data.card_title
        // The expiry text is the fixed label followed by data.valid, shown exactly as received.
        holder.tvValid.text = "有效期至："+data.valid
    }

    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View): BaseViewHolder(itemView){
        val rlParent: RelativeLayout = itemView.findViewById(R.id.rl_parent)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvValid: TextView = itemView.findViewById(R.id.tv_valid)
    }
}
