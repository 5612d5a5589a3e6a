/*
 * Binds a plain list of strings into item_normal rows by writing each string into one
 * PingFangTextView, with no selection, click handling or other state.
 */
package com.jalrira.base.adapter

import android.content.Context
import android.view.View

import com.jalrira.base.R
import com.jalrira.base.widget.PingFangTextView
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder

class NormalItemAdapter(context: Context, listData: List<String>) :
    BaseRecyclerViewAdapter<String, NormalItemAdapter.ViewHolder>(
        context,
        listData
    ) {
    override fun setItemLayout(): Int {
        return R.layout.item_normal
    }

    override fun setItemData(holder: ViewHolder, data: String, position: Int) {
        holder.tvName.text = data
    }

    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * tv_name in item_normal must be a PingFangTextView, or this lookup fails with a cast
         * error.
         */
        val tvName: PingFangTextView = view.findViewById(R.id.tv_name)
    }
}
