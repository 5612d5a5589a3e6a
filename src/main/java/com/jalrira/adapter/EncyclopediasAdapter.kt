/*
 * Binds each EncyclopediasData entry to one row of the item_encyclopedias layout through the base
 * adapter, which asks for the layout id, wraps each inflated view in a ViewHolder and then calls
 * setItemData per position. Text fields go straight into the holder's views and the cover image is
 * handed to GlideUtil. The category label gets a rounded outline and text tinted with the entry's
 * own color string, built from one template drawable that is restroked on every bind.
 */
package com.jalrira.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalrira.base.util.GlideUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.encyclopedias.R

class EncyclopediasAdapter(mContext: Context, mData: MutableList<EncyclopediasData>) :
    BaseRecyclerViewAdapter<EncyclopediasData, EncyclopediasAdapter.ViewHolder>(mContext, mData) {
    /**
     * Created once; each bound row gets its own copy, so rows never share a border color.
     */
    private val typeBg = GradientDrawable()

    init {
        typeBg.cornerRadius=2f
    }

    /**
     * 设置item样式
     */
    override fun setItemLayout(): Int {
        return R.layout.item_encyclopedias
    }

    /**
     * 赋值
     */
    override fun setItemData(holder: ViewHolder, data: EncyclopediasData, position: Int) {
        holder.tvTitle.text = "${data.title}"
        holder.tvType.text = "${data.cate_name}"
        // Author and creation time share one view, joined by two spaces, e.g. "abc" and "x" give
        // "abc  x".
        holder.tvAuthor.text = "${data.author}  ${data.created_at}"
        holder.tvViews.text = "${data.browse_count}"
        GlideUtil.loadImage(data.pic, holder.ivCover)

        // The template must be stroked before the copy below, because the copy takes the
        // template's current stroke.
        typeBg.setStroke(1, Color.parseColor(data.color))
        // mutate() detaches the copy's state from the template, so restroking the template for the
        // next row leaves this row's border as it is.
        holder.tvType.background = typeBg.constantState!!.newDrawable().mutate()
        try {
            // Any exception from this parse is ignored, and the label keeps the text color it had
            // before.
            holder.tvType.setTextColor(Color.parseColor(data.color))
        } catch (e: Exception) {
        }
    }

    /**
     * 获取ViewHolder
     */
    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * Each lookup uses !!, so a layout missing one of these ids fails when the holder is created
     * rather than at bind time.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val ivCover = view.findViewById<ImageView>(R.id.iv_cover)!!
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)!!
        val tvType = view.findViewById<TextView>(R.id.tv_type)!!
        val tvAuthor = view.findViewById<TextView>(R.id.tv_author)!!
        val tvViews = view.findViewById<TextView>(R.id.tv_views)!!

    }
}
