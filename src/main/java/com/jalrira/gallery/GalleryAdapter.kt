/*
 * Binds each GalleryData item into a grid cell. It loads the picture from the item's path with
 * GlideUtil.loadBanner and shows a play icon for videos. A delete icon appears only after
 * showDelete() has been called. Tapping that icon hands the bound item to the OnDeleteListener
 * passed in at construction. The flag has no way to be turned off again, so once shown the icon
 * stays for every later bind.
 */
package com.jalrira.gallery

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder

class GalleryAdapter constructor(
    mContext: Context,
    mData: MutableList<GalleryData>,
    val listener: OnDeleteListener
) :
    BaseRecyclerViewAdapter<GalleryData, GalleryAdapter.ViewHolder>(
        mContext,
        mData
    ) {

    /**
     * Read on every bind; set only by showDelete(), and it never goes back to false.
     */
    private var showDelete = false

    /**
     * 在此返回当前Item的布局
     */
    override fun setItemLayout(): Int {
        return R.layout.item_gallery
    }

    /**
     * 在此设置Item内部控件数据
     */
    override fun setItemData(holder: ViewHolder, data: GalleryData, position: Int) {
        GlideUtil.loadBanner(mContext, data.path, holder.ivBg, 15)
        // Visibility is reset on every bind so that a reused holder starts hidden.
        holder.tvDuration.visibility = View.GONE
        holder.ivDelete.visibility = View.GONE
        holder.ivPlay.visibility = if (data.resource_type == GalleryType.video) View.VISIBLE else View.GONE
        if (showDelete) {
            holder.ivDelete.visibility = View.VISIBLE
            // The click listener is set again on each bind so that it captures the item now bound,
            // not the one the holder showed before.
            holder.ivDelete.setOnClickListener {
                listener.onDelete(data)
            }
        }
    }

    fun showDelete() {
        showDelete = true
        // Rebinds every item so the delete icon appears on the rows already on screen.
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val ivDelete: ImageView = view.findViewById(R.id.iv_delete)
        val tvDuration: TextView = view.findViewById(R.id.tv_duration)
        val ivPlay: ImageView = view.findViewById(R.id.iv_play)
        val ivBg: ImageView = view.findViewById(R.id.iv_bg)
    }

    interface OnDeleteListener {
        fun onDelete(data: GalleryData)
    }

    /**
     * 在此实例化ViewHolder
     */
    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }
}
