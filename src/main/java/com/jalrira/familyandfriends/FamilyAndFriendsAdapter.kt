/*
 * Binds FamilyAndFriendsData items to recycler rows showing name, relation, fortune, a date, an
 * avatar and a kick button. The base adapter gets the row layout from setItemLayout, holders from
 * onSetViewHolder, and row contents from setItemData.
 */
package com.jalrira.familyandfriends

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder

class FamilyAndFriendsAdapter(mContext: Context, mData: List<FamilyAndFriendsData>) :
    BaseRecyclerViewAdapter<FamilyAndFriendsData, FamilyAndFriendsAdapter.ViewHolder>(mContext, mData) {

    override fun setItemLayout(): Int {
        return  R.layout.item_familyandfriends
    }

    override fun setItemData(holder: ViewHolder, data: FamilyAndFriendsData, position: Int) {
        holder.tvName.text = data.realname
        holder.tvRole.text = data.relation_name
        // The text property takes a CharSequence, so the number is turned into a string first.
        holder.tvNum.text = data.fortune.toString()

        holder.tvDate.text = "2021.11.11"
        // Both visibilities are set on every bind because rows are reused, so a state left from
        // another item would otherwise carry over.
        holder.tvKick.visibility = View.VISIBLE
        holder.ivCreate.visibility = View.GONE
        // The listener is replaced on each bind so that it uses this row's data; tapping only
        // shows a toast with the name.
        holder.tvKick.setOnClickListener {
            ToastUtils.show("踢出"+data.realname)
        }
        GlideUtil.loadRoundImage(data.avatar,holder.ivAvatar)
    }

    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * Looks up each child view once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvRole: TextView = view.findViewById(R.id.tv_role)
        val tvNum: TextView = view.findViewById(R.id.tv_num)
        val tvDate: TextView = view.findViewById(R.id.tv_date)
        val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
        val tvKick:TextView = view.findViewById(R.id.tv_kick)
        val ivCreate:ImageView = view.findViewById(R.id.iv_create)
    }
}
