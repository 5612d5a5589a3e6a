/*
 * Binds each GriefData entry to one row of a RecyclerView list: the date, the text, the like state
 * and count, a delete button, and either a user's or a memorial's name and picture. The adapter
 * changes no data itself. Taps on delete and on the like box go to the OnGreatChangeListener given
 * by the owner, together with the row's data. The like count on screen is adjusted locally before
 * the listener is told. Because holders are reused, the delete and role visibility is set again on
 * every bind.
 */
package com.jalrira.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalrira.ExpandableTextView
import com.jalrira.base.LoginHelper
import com.jalrira.base.util.DateUtil
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.grief.GriefData
import com.jalrira.grief.R

/**
 * 哀悼Adapter
 */
class GriefAdapter(
    context: Context,
    listData: MutableList<GriefData>,
    val listener: OnGreatChangeListener,
    var is_admin: Boolean
) : BaseRecyclerViewAdapter<GriefData, GriefAdapter.ViewHolder>(context, listData) {
    /**
     * Row layout whose child views ViewHolder looks up by id.
     */
    override fun setItemLayout(): Int {
        return R.layout.item_grief
    }

    /**
     * The click lambdas capture position as it was at this bind, and listener.delete receives that
     * value.
     */
    override fun setItemData(holder: ViewHolder, data: GriefData, position: Int) {
        holder.tvDate.text = DateUtil.stampToDate(data.add_time)
        holder.tvContent.text = data.mornings
        // The initial like state and count come from the data; later taps change only the views,
        // and the listener is left to store the change.
        holder.cbGreat.isChecked = data.is_like
        holder.cbGreat.text = data.liked.toString()

        // Admins see delete on every row; others see it only on rows whose opt_uid LoginHelper
        // reports as the current user. Each branch sets visibility explicitly because a recycled
        // holder may still be VISIBLE from an earlier row.
        if (is_admin) {
            holder.tvDelete.visibility = View.VISIBLE
        } else {
            if (LoginHelper.isSelf(data.opt_uid)) {
                holder.tvDelete.visibility = View.VISIBLE
            } else {
                holder.tvDelete.visibility = View.GONE
            }
        }

        holder.tvRole.visibility = View.GONE
        // Listeners are replaced on every bind, so a recycled holder reports this row's data, not
        // an older one.
        holder.tvDelete.setOnClickListener {
            listener.delete(data, position)
        }

        holder.cbGreat.setOnClickListener {
            // The count is read back from the box's own text, not from data.liked, so repeated
            // taps build on what is shown. When onClick runs, the CheckBox has already toggled, so
            // isChecked is the new state. Example: text 5, checking gives 6, unchecking again
            // gives 5. Unchecking at 0 stays at 0.
            var count = holder.cbGreat.text.toString().toInt()
            if (holder.cbGreat.isChecked) {
                holder.cbGreat.text = (count + 1).toString()
            } else {
                if (count > 0) {
                    holder.cbGreat.text = (count - 1).toString()
                }
            }
            // The listener receives the new state; data.is_like and data.liked are not updated
            // here.
            listener.check(data, holder.cbGreat.isChecked)
        }
        // When a row has a user author, that branch wins over the memorial branch.
        if (data.user != null) {
            holder.tvName.text = data.user.nickname
            // The layout's 40dp size, since a memorial row may have resized this holder's avatar.
            holder.ivAvatar.layoutParams.width = ScreenUtil.dpToPx(40)
            holder.ivAvatar.layoutParams.height = ScreenUtil.dpToPx(40)
            GlideUtil.loadRoundImage(data.user.avatar, holder.ivAvatar)
        } else if (data.mh != null) {
            // Memorials use a 39x52 dp frame and pass 7 dp to loadImage instead of using the round
            // avatar. A null mh_pic is passed as an empty string.
            val param = holder.ivAvatar.layoutParams as RelativeLayout.LayoutParams
            holder.tvName.text = data.mh.mh_title
            GlideUtil.loadImage(data.mh.mh_pic ?: "", holder.ivAvatar, ScreenUtil.dpToPx(7))
            param.width = ScreenUtil.dpToPx(39)
            param.height = ScreenUtil.dpToPx(52)
        }

    }

    /**
     * Looks up each row view once per holder, so binding does not repeat findViewById.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
        val tvDate: TextView = view.findViewById(R.id.tv_date)
        val tvDelete: TextView = view.findViewById(R.id.tv_delete)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvRole: TextView = view.findViewById(R.id.tv_role)
        val tvContent: ExpandableTextView = view.findViewById(R.id.expand_text_view)
        val cbGreat: CheckBox = view.findViewById(R.id.cb_great)
    }

    /**
     * Factory that wraps an inflated row view in this adapter's holder type.
     */
    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * Receives row actions from the adapter: delete with the bound position, and check with the
     * like box's new state.
     */
    interface OnGreatChangeListener {
        fun delete(data: GriefData, position: Int)
        fun check(data: GriefData, check: Boolean)
    }
}
