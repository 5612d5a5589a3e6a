/*
 * Lays out relation options as text chips in rows of `count` items and keeps a single selection.
 * The selection is shown by both the background drawable and the text color. Tapping marks only
 * that entry as selected, forwards it to the external listener and rebinds all items. Binding also
 * sets horizontal margins by column, and `count` must be nonzero or the modulo throws
 * ArithmeticException.
 */
package com.jalrira.basememorial.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.base.data.Odrelation
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.basememorial.R

/**
 * <p>描述：关系数据适配器</p>
 */
class RelationShipDataAdapter(context: Context, private val listRelationShipData: MutableList<Odrelation>, private val count: Int, private val itemClickListener: BaseRecyclerViewAdapter.OnItemClickListener<Odrelation>) :
        BaseRecyclerViewAdapter<Odrelation, RelationShipDataAdapter.ViewHolder>(context, listRelationShipData) {

    init {
        setOnItemClickListener(object : OnItemClickListener<Odrelation> {
            override fun click(data: Odrelation, pos: Int) {
                // Every entry's flag is rewritten, so the tapped position becomes the only
                // selected one.
                listRelationShipData.forEachIndexed { index, odrelation -> odrelation.selected = index == pos }
                // Forwards the item the base adapter passed in, not one looked up from the list.
                itemClickListener.click(data, pos)
                notifyDataSetChanged()
            }
        })
    }

    override fun setItemLayout(): Int = R.layout.item_relationship_data

    override fun onSetViewHolder(view: View): ViewHolder = ViewHolder(view)

    override fun setItemData(holder: ViewHolder, data: Odrelation, position: Int) {
        holder.tvName.text = data.value
        holder.tvName.background =
            ContextCompat.getDrawable(mContext, if (data.selected) R.drawable.shape_relationship_selector else R.drawable.shape_relationship_unselector)
        holder.tvName.setTextColor(ContextCompat.getColor(mContext, if (data.selected) R.color.color_white else R.color.color_gary_02))
        val leftMargin: Int
        val rightMargin: Int
        // Margins depend on the item's column within a row of `count` items
        when (position % count) {
            // Branches are tried in order. With count 3, positions 0 and 3 take this branch, 2 and
            // 5 take count - 1, and 1 and 4 get 18 on both sides. With count 1, every position
            // matches 0 first, giving right margin 18.
            0 -> {
                leftMargin = 0
                // LayoutParams margins are in pixels, so 18 is applied as raw pixels with no dp
                // conversion.
                rightMargin = 18
            }
            count - 1 -> {
                leftMargin = 18
                rightMargin = 0
            }
            else -> {
                leftMargin = 18
                rightMargin = 18
            }
        }
        // The cast succeeds only when tvName is the item's root view, because RecyclerView gives
        // RecyclerView.LayoutParams only to views it holds directly.
        val layoutParams = (holder.tvName.layoutParams) as RecyclerView.LayoutParams
        // Both margins are written on every bind, because a recycled holder can land in a
        // different column.
        layoutParams.leftMargin = leftMargin
        layoutParams.rightMargin = rightMargin
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
    }
}
