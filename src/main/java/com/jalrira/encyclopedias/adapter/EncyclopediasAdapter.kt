package com.jalrira.encyclopedias.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalrira.base.util.GlideUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.encyclopedias.R

/**
 * @Description: Encyclopedias adapter class
 */
class EncyclopediasAdapter(mContext: Context, mData: MutableList<EncyclopediasData>) :
    BaseRecyclerViewAdapter<EncyclopediasData, EncyclopediasAdapter.ViewHolder>(mContext, mData) {

    override fun setItemLayout(): Int {
        return R.layout.item_encyclopedias
    }

    override fun setItemData(holder: ViewHolder, data: EncyclopediasData, position: Int) {
        holder.tvTitle.text = data.title
        // Every view is set on each bind, empty for a null field, because holders are reused for
        // other rows.
        holder.tvType.text = data.cate_name
        // Shown only when both parts are present, joined by two spaces; otherwise this line is
        // empty.
        if (!TextUtils.isEmpty(data.author) && !TextUtils.isEmpty(data.created_at)) {
            holder.tvAuthor.text = "${data.author}  ${data.created_at}"
        } else {
            holder.tvAuthor.text = ""
        }
        holder.tvViews.text = data.browse_count?.let { "$it" }
        GlideUtil.loadImage(data.pic ?: "", holder.ivCover)
        holder.tvType.background = holder.typeBackground
        holder.tvType.setTextColor(holder.typeTextColors)
        data.color?.let {
            // An unparsable color string leaves the default type style in place
            try {
                // Each bind builds its own drawable so items never share a border.
                val drawable = GradientDrawable()
                // Radius and stroke width are raw pixels, not dp.
                drawable.cornerRadius = 2f
                drawable.setStroke(1, Color.parseColor(it))
                holder.tvType.background = drawable
                // Text color matches the border, both parsed from the same string.
                holder.tvType.setTextColor(Color.parseColor(it))
            } catch (e: Exception) {
            }
        }
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val ivCover: ImageView = view.findViewById(R.id.iv_cover)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvType: TextView = view.findViewById(R.id.tv_type)
        // The layout's own type style, put back on rows without a usable color.
        val typeBackground: Drawable? = tvType.background
        val typeTextColors: ColorStateList = tvType.textColors
        val tvAuthor: TextView = view.findViewById(R.id.tv_author)
        val tvViews: TextView = view.findViewById(R.id.tv_views)
    }

    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }
}
