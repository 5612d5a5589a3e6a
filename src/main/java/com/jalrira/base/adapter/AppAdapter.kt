/*
 * Keeps the adapter's own item list and leaves each row to an AppViewHolder subclass, which
 * inflates its layout and fills itself for a position. setData replaces the whole list and redraws
 * every row. addData appends and announces only the new range. Holders hook up the item and child
 * click listeners from BaseAdapter when they are created, so listeners must be registered before
 * rows are built.
 */
package com.jalrira.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter whose holders inflate their own layout and bind by position.
 */
abstract class AppAdapter<T>(context: Context) : BaseAdapter<AppAdapter<T>.AppViewHolder>(context) {
    private val dataList = mutableListOf<T>()

    override fun getItemCount() = dataList.size

    fun getItem(position: Int): T = dataList[position]

    fun setData(data: List<T>?) {
        dataList.clear()
        if (data != null) dataList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * With 10 items and 5 new ones, this reports an insert at positions 10 to 14. Null or empty
     * input sends no notice.
     */
    fun addData(data: List<T>?) {
        if (data.isNullOrEmpty()) return
        val start = dataList.size
        dataList.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.onBindView(position)
    }

    /**
     * The layout is inflated with the attached RecyclerView as parent but not attached to it, so
     * its layout params come from that parent.
     */
    abstract inner class AppViewHolder(layoutId: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, recyclerView, false)),
        View.OnClickListener {

        init {
            if (onItemClickListener != null) itemView.setOnClickListener(this)
            for (i in 0 until onChildClickListeners.size()) {
                findViewById<View>(onChildClickListeners.keyAt(i))?.setOnClickListener(this)
            }
        }

        abstract fun onBindView(position: Int)

        fun <V : View> findViewById(id: Int): V? = itemView.findViewById(id)

        /**
         * layoutPosition is read when the click happens, so it reflects any moves since the row
         * was bound.
         */
        override fun onClick(v: View) {
            if (v === itemView) {
                onItemClickListener?.onItemClick(recyclerView, v, layoutPosition)
            } else {
                onChildClickListeners.get(v.id)?.onChildClick(recyclerView, v, layoutPosition)
            }
        }
    }
}
