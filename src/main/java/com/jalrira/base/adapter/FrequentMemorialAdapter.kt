/*
 * Binds each person of a memorial request to a grid or list row showing an avatar, a title, a
 * life-span line and a tag. The tag appears only for the "double" kind. The base adapter inflates
 * item_frequent_memorial, builds a ViewHolder from it and calls setItemData for each person.
 */
package com.jalrira.base.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalrira.base.R
import com.jalrira.base.data.MemorialRequestData
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.util.MemorialUtil
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder

class FrequentMemorialAdapter(context: Context, listData: List<MemorialRequestData.Person>) :
    BaseRecyclerViewAdapter<MemorialRequestData.Person, FrequentMemorialAdapter.ViewHolder>(context, listData) {

    override fun setItemLayout(): Int = R.layout.item_frequent_memorial

    override fun setItemData(holder: ViewHolder, data: MemorialRequestData.Person, position: Int) {
        // A null picture path is passed as an empty string, so GlideUtil always receives a
        // non-null path.
        GlideUtil.loadImage(data.mh_pic ?: "", holder.ivAvatar, ScreenUtil.dpToPx(20))
        holder.tvName.text = data.mh_title
        // The life-span text is built by MemorialUtil.getLifeTime from the person's mh_date.
        holder.tvLife.text = MemorialUtil.getLifeTime(data.mh_date)
        // Only an exact match on "double" shows the tag. Null or any other kind hides it, which
        // also resets holders that were reused.
        holder.ivDoubleTag.visibility = if (data.mh_kind == "double") View.VISIBLE else View.GONE

    }

    override fun onSetViewHolder(view: View) = ViewHolder(view)

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvLife: TextView = view.findViewById(R.id.tv_life)
        val ivDoubleTag: ImageView = view.findViewById(R.id.iv_double_tag)
    }
}
