/*
 * Binds RiseRoomData entries to item_left_rise rows through the base adapter's hooks, showing for
 * each entry a tag mark, a rounded user avatar and the user's nickname.
 */
package com.jalrira.memorial

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalrira.base.data.RiseRoomData
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.util.MemorialUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder

class RiseRoomLeftAdapter(context: Context, listData: List<RiseRoomData>) :
    BaseRecyclerViewAdapter<RiseRoomData, RiseRoomLeftAdapter.ViewHolder>(context, listData) {

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val ivMark: ImageView = view.findViewById(R.id.iv_left_rise_mark)
        val ivAvatar: ImageView = view.findViewById(R.id.iv_left_rise_header)
        val tvName: TextView = view.findViewById(R.id.iv_left_rise_name)
    }

    override fun setItemLayout() = R.layout.item_left_rise

    override fun setItemData(holder: ViewHolder, data: RiseRoomData, position: Int) {
        val markRes = MemorialUtil.getMarkByType(data.up_tags.value)
        // getMarkByType may return no resource for a tag value; in that case the mark view is left
        // untouched.
        if (markRes != null) {
            holder.ivMark.setImageResource(markRes)
        }

        // A missing user or avatar is passed as an empty string; a missing user also sets a null
        // nickname.
        GlideUtil.loadRoundImage(data.user?.avatar?:"",holder.ivAvatar)

        holder.tvName.text = data.user?.nickname
    }

    override fun onSetViewHolder(view: View) = ViewHolder(view)
}
