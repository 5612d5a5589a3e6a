/*
 * Binds a list of MemorialPeople into item_memorial rows, with constructor flags that change how
 * each row looks and acts. When canSelect is true, the wrapped click listener marks only the
 * clicked row as selected, redraws the list and then passes the click on, and setItemData gives
 * selected rows the blue-framed background. isSelf decides what the creator slot shows: either a
 * blessing icon with the fans count, or a creator icon with a nickname. showOperate shows modify
 * and delete buttons that report to MemorialOptionListener. An optional OnLayoutRendering may edit
 * each row's layout params by position, but it only affects rows bound after it is set.
 */
package com.jalrira.base.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.jalrira.base.R
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.util.MemorialUtil
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder

/**
 * The same listData goes to the base adapter and to the click wrapper, so click positions line up
 * with list indexes; canSelect is a var, but a change only shows once rows are rebound.
 */
class MemorialAdapter(
    mContext: Context,
    val listData: List<MemorialPeople>,
    var canSelect: Boolean = false,
    private val isSelf: Boolean = false,
    private val showOperate: Boolean = false,
    val listener: MemorialOptionListener?
) : BaseRecyclerViewAdapter<MemorialPeople, MemorialAdapter.ViewHolder>(mContext, listData) {


    /**
     * Stays null until setOnLayoutRendering is called, and while it is null rows keep the layout
     * params they were inflated with.
     */
    private var onLayoutRendering: OnLayoutRendering? = null

    override fun setItemLayout(): Int {
        return R.layout.item_memorial
    }

    override fun setItemData(holder: ViewHolder, data: MemorialPeople, position: Int) {
        // A null picture URL is passed as an empty string, and the last argument is 20 dp
        // converted to pixels.
        GlideUtil.loadImage(
            data.mh_pic ?: "",
            holder.ivAvatar,
            ScreenUtil.dpToPx(20)
        )
        // The cast needs the row root to be a direct RecyclerView child; the callback edits this
        // same object, and assigning it back makes the view take up the new params.
        val layoutParams = holder.llParent.layoutParams as RecyclerView.LayoutParams
        onLayoutRendering?.layout(layoutParams, position)
        holder.llParent.layoutParams = layoutParams

        holder.tvName.text = data.mh_title
        holder.tvLife.text = MemorialUtil.getLifeTime(data.mh_date)
        holder.ivDoubleTag.visibility =
            if (MemorialUtil.getDoubleHal(data.mh_kind)) View.VISIBLE else View.GONE
        // In the user's own list the creator slot shows a blessing icon with the fans count;
        // otherwise it shows the creator icon with a name.
        if (isSelf) {
            holder. ivCreateAvatar.setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.mipmap.icon_collect_blessing
                )
            )
            holder.tvCreateName.text = data.fans.toString()
        } else {
            holder. ivCreateAvatar.setImageResource(R.mipmap.icon_create_avater)
            // Uses the owner's nickname when an owner is attached, and otherwise the record's own
            // nickname.
            holder.tvCreateName.text =
                if (data.owner != null) data.owner!!.nickname else data.nickname
        }
        holder.llOption.visibility = if (showOperate) View.VISIBLE else View.GONE
        // Holders are reused, so the click lambdas are replaced on every bind and always report
        // the row currently shown.
        if (showOperate) {
            holder.llModify.setOnClickListener {

                listener?.modify(data)
            }
            holder.llDelete.setOnClickListener {
                listener?.delete(data)

            }
        }
        // The counter shows the blessing icon with the fortune value whatever isSelf is.
        holder.ivNumFlag.setImageDrawable(
            ContextCompat.getDrawable(
                mContext,
                R.mipmap.icon_memorial_blessing
            )
        )
        holder.tvNum.text = data.fortune.toString()
        // The frame needs both canSelect and the item's flag, so selected flags left over from
        // earlier show nothing while selection is off.
        holder. llParent.background = ContextCompat.getDrawable(
            mContext,
            if (canSelect && data.selected) R.drawable.shape_blueframe_radio_white_bg
            else R.drawable.shape_white_radio01
        )
    }

    /**
     * Each id must exist in item_memorial; a missing one makes construction throw, because every
     * field is non-null.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val llParent: RelativeLayout = view.findViewById(R.id.ll_parent)
        val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvLife: TextView = view.findViewById(R.id.tv_life)
        val ivDoubleTag: ImageView = view.findViewById(R.id.iv_double_tag)
        val ivCreateAvatar: ImageView = view.findViewById(R.id.iv_create_avatar)
        val tvCreateName: TextView = view.findViewById(R.id.tv_create_name)
        val tvNum: TextView = view.findViewById(R.id.tv_num)
        val ivNumFlag: ImageView = view.findViewById(R.id.iv_num_flag)
        val llOption: LinearLayout = view.findViewById(R.id.ll_option)
        val llModify: LinearLayout = view.findViewById(R.id.ll_modify)
        val llDelete: LinearLayout = view.findViewById(R.id.ll_delete)

    }


    fun setOnLayoutRendering(listener: OnLayoutRendering) {
        this.onLayoutRendering = listener
    }


    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    // When selection is enabled, marks the clicked item as the only selected one before forwarding the click
    override fun setOnItemClickListener(listener: OnItemClickListener<MemorialPeople>) {
        // With three items and a click at pos 1, items 0 and 2 become unselected and item 1
        // selected, the whole list redraws, and the caller still gets the click; when canSelect is
        // false, the click is only passed on.
        super.setOnItemClickListener(object : OnItemClickListener<MemorialPeople> {
            override fun click(data: MemorialPeople, pos: Int) {
                if (canSelect) {
                    listData.forEachIndexed { index, memorialPeople ->
                        memorialPeople.selected = pos == index
                    }
                    notifyDataSetChanged()
                }

                listener.click(data, pos)
            }
        })
    }

    /**
     * Receives the row's RecyclerView.LayoutParams and its adapter position so it can change them
     * in place; setItemData then writes them back.
     */
    interface OnLayoutRendering {
        fun layout(layoutParams: RecyclerView.LayoutParams, position: Int)
    }

    interface MemorialOptionListener {
        /**
         * Both actions have empty defaults, so an implementer overrides only the ones it needs.
         */
        fun modify(people: MemorialPeople) {}
        fun delete(people: MemorialPeople) {}
    }
}
