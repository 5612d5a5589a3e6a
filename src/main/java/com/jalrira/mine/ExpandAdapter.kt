/*
 * Fills the function grid: each ExpandData row gets its logo drawable, label and click listener,
 * and the tag icon appears only on the last row. The same list object is handed to the base
 * adapter and kept as expandList. The last-row check and getExpandList both read that field, so
 * edits to the list change which row counts as last.
 */
package com.jalrira.mine

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder

class ExpandAdapter(
    mContext: Context,
    private val expandList: MutableList<ExpandData>
) :
    BaseRecyclerViewAdapter<ExpandData, ExpandAdapter.ViewHolder>(mContext, expandList) {

    /**
     * Returns the held list itself, so changes made through it alter what the last-row check sees
     * on the next bind.
     */
    fun getExpandList(): MutableList<ExpandData> {
        return expandList
    }

    override fun setItemLayout(): Int = R.layout.item_expand

    override fun setItemData(holder: ViewHolder, data: ExpandData, position: Int) {
        // The tag icon is hidden on every row but the last, which shows it again, also on a
        // reused holder.
        if (position != expandList.size - 1) {
            holder.ivTag.visibility = View.GONE
        } else {
            holder.ivTag.visibility = View.VISIBLE
        }
        // data.logo is a drawable resource id resolved against the adapter context.
        holder.ivLogo.setImageDrawable(ContextCompat.getDrawable(mContext, data.logo))
        holder.tvFun.text = data.funName
        // Setting the listener on every bind replaces any listener a reused holder carried over
        // from the row it showed before.
        holder.itemView.setOnClickListener(data.clickListener)
    }

    override fun onSetViewHolder(view: View): ViewHolder = ViewHolder(view)

    /**
     * Looks up the three child views once per holder, so item_expand must contain iv_logo, img_tag
     * and tv_fun.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val ivLogo: ImageView = view.findViewById(R.id.iv_logo)
        val ivTag: ImageView = view.findViewById(R.id.img_tag)
        val tvFun: TextView = view.findViewById(R.id.tv_fun)
    }

}
