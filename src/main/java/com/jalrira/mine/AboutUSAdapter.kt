/*
 * Binds a list of AboutData to about-us rows: the base adapter inflates item_about_us and wraps
 * each row in a plain ViewHolder. setItemData then writes the title and arrow state onto the row
 * when its root view is an ItemLabelView.
 */
package com.jalrira.mine

import android.content.Context
import android.view.View

import com.jalrira.base.widget.ItemLabelView
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.mine.about.AboutData

class AboutUSAdapter(context: Context, listData: List<AboutData>) :
    BaseRecyclerViewAdapter<AboutData, AboutUSAdapter.ViewHolder>(
        context,
        listData
    ) {

    override fun setItemLayout(): Int = R.layout.item_about_us

    override fun setItemData(holder: ViewHolder, data: AboutData, position: Int) {
        mData[position].let {
            // The row is filled only when its root view is an ItemLabelView. The arrow shows only
            // when is_jump() returns exactly 1; any other value hides it with GONE.
            if (holder.itemView is ItemLabelView) {
                (holder.itemView as ItemLabelView).setNameText(it.getTitle())
                (holder.itemView as ItemLabelView).setItemArrowShow(
                    if (it.is_jump() == 1) ItemLabelView.ItemArrowType.VISIBLE else ItemLabelView.ItemArrowType.GONE
                )
            }
        }
    }

    override fun onSetViewHolder(view: View): ViewHolder = ViewHolder(view)

    class ViewHolder(view: View) : BaseViewHolder(view)
}
