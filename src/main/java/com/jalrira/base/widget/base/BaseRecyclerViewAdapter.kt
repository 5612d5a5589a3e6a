/*
 * A generic list adapter. Subclasses supply the item layout id, build the holder from the inflated
 * view, and bind one item. The base class inflates each row, reports the item count and routes
 * item-view clicks to an optional listener, passing the item and its position. The list passed in
 * is kept as the mutable backing store, and addAllList replaces its contents in place.
 */
package com.jalrira.base.widget.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<T,VH: BaseViewHolder>(protected val mContext: Context, data: List<T>) : RecyclerView.Adapter<VH>() {

    protected val mData: MutableList<T> = data as MutableList<T>
    private val mInflater:LayoutInflater
    private var itemClickListener: OnItemClickListener<T>? = null
    protected abstract fun setItemLayout(): Int

    protected abstract fun onSetViewHolder(view: View): VH

    protected abstract fun setItemData(holder: VH, data: T, position: Int)

    interface OnItemClickListener<T> : ItemClick<T>

    init {
        mInflater = LayoutInflater.from(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = mInflater.inflate(setItemLayout(), parent, false)
        return onSetViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Each bind installs a new click handler, replacing the one left from the holder's
        // previous item; the handler does nothing until a listener has been set.
        holder.itemView.setOnClickListener {
            if (itemClickListener != null) {
                itemClickListener!!.click(mData[position], position)
            }
        }
        setItemData(holder, mData[position], position)
    }

    open fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        this.itemClickListener = listener
    }

    open fun addAllList(list:List<T>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }
}
