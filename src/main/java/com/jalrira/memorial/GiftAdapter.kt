/*
 * Binds a list of Props to item_gift rows through the base adapter's hooks: the row layout id, a
 * ViewHolder that looks up its two views once, and per-item binding of name and icon.
 */
package com.jalrira.memorial

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalrira.base.data.Props
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder

class GiftAdapter(context: Context, listData: List<Props>) : BaseRecyclerViewAdapter<Props, GiftAdapter.ViewHolder>(context, listData) {

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        val tvName: TextView = view.findViewById(R.id.tv_name)
    }

    override fun setItemLayout() = R.layout.item_gift

    override fun setItemData(holder: ViewHolder, data: Props, position: Int) {

        holder.tvName.text = data.item_name
        // A null item_icon is handed to GlideUtil as an empty string, so the loader never receives
        // null.
        GlideUtil.loadImage(data.item_icon ?:"",holder.ivIcon)
    }

    override fun onSetViewHolder(view: View) = ViewHolder(view)
}
