/*
 * Lists relation categories as text rows and keeps a single selection, shown by text color. The
 * click listener installed in init marks only the tapped entry as selected, passes that entry to
 * the external listener, then rebinds every row so the colors follow the new selection.
 */
package com.jalrira.basememorial.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalrira.base.data.Odrelation
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.basememorial.R

/**
 * <p>描述：亲属关系适配器</p>
 */
class RelationShipCategoryAdapter(context: Context, private val data: MutableList<Odrelation>,
                                  private val itemClickListener: BaseRecyclerViewAdapter.OnItemClickListener<Odrelation>) :
    BaseRecyclerViewAdapter<Odrelation, RelationShipCategoryAdapter.ViewHolder>(context, data) {

    init {
        setOnItemClickListener(object : OnItemClickListener<Odrelation> {
            override fun click(data: Odrelation, pos: Int) {
                // Sets every flag, so the tapped index is the only selected entry and the previous
                // one is cleared.
                this@RelationShipCategoryAdapter.data.forEachIndexed { index, odrelation -> odrelation.selected = index == pos }
                itemClickListener.click(this@RelationShipCategoryAdapter.data[pos], pos)
                // Runs after the external listener, so a full rebind also shows any list changes
                // that listener made.
                notifyDataSetChanged()
            }
        })
    }


    override fun setItemLayout(): Int = R.layout.item_relationship_category

    override fun onSetViewHolder(view: View): ViewHolder = ViewHolder(view)

    override fun setItemData(holder: ViewHolder, data: Odrelation, position: Int) {
        holder.tvName.text = data.value
        // The color is picked from the selected flag on every bind, so recycled rows never keep a
        // stale color.
        holder.tvName.setTextColor(
            ContextCompat.getColor(mContext, if (data.selected) R.color.color_gary_01 else R.color.color_gary_03)
        )
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
    }
}
