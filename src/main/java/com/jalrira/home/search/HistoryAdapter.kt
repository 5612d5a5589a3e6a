/*
 * Shows search history as a recycler list, with each String becoming the text of one row. The
 * three overrides give the base adapter the row layout, a holder factory and the binding for each
 * row.
 */
package com.jalrira.home.search

import android.content.Context
import android.view.View
import com.jalrira.base.widget.PingFangTextView
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.home.R

class HistoryAdapter(context: Context, listData: List<String>)
    : BaseRecyclerViewAdapter<String, HistoryAdapter.ViewHolder>(context, listData) {

    override fun setItemLayout(): Int {
        return R.layout.item_history_searcg
    }

    override fun setItemData(holder: ViewHolder, data: String, position: Int) {
        holder.tvName.text=data
    }

    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * Keeps the row's name view so each bind only sets its text.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val tvName:PingFangTextView =view.findViewById(R.id.tv_name)
    }

}
