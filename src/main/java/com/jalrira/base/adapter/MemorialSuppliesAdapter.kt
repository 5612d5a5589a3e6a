/*
 * Shows MemorialPeople as item_memorial_supplies rows, with single-choice selection that is always
 * on. The adapter registers itself as its own item click listener in init. Clicking a row
 * therefore sets only that row's selected flag and redraws the list, and setItemData then gives
 * the selected row the blue-framed background. Rows show the picture, title, life span and a tag
 * for double kinds, but no creator info, counters or operation buttons.
 */
package com.jalrira.base.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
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

class MemorialSuppliesAdapter(
    mContext: Context,
    val listData: List<MemorialPeople>
) : BaseRecyclerViewAdapter<MemorialPeople, MemorialSuppliesAdapter.ViewHolder>(
    mContext, listData
), BaseRecyclerViewAdapter.OnItemClickListener<MemorialPeople> {


    init {
        // Registering here means selection works without the caller having to wire up any
        // listener.
        setOnItemClickListener(this)
    }

    override fun setItemLayout(): Int {
        return R.layout.item_memorial_supplies
    }

    override fun setItemData(holder: ViewHolder, data: MemorialPeople, position: Int) {
        // A null picture URL becomes an empty string, and the size argument is 8 dp converted to
        // pixels through the context.
        GlideUtil.loadImage(
            data.mh_pic?:"",
            holder.ivAvatar,
            ScreenUtil.dpToPx(mContext, 8f)
        )
        // The params are read and set back unchanged, but the cast still needs the row root to be
        // a direct RecyclerView child.
        val layoutParams = holder.llParent.layoutParams as RecyclerView.LayoutParams
        holder.llParent.layoutParams = layoutParams

        holder.tvName.text = data.mh_title
        holder.tvLife.text = MemorialUtil.getLifeTime(data.mh_date)
        holder.ivDoubleTag.visibility =
            if (MemorialUtil.getDoubleHal(data.mh_kind)) View.VISIBLE else View.GONE


        // Nothing here checks whether selection is enabled, so any item whose selected flag is
        // already true when the list arrives shows framed.
        holder. llParent.background = ContextCompat.getDrawable(
            mContext,
            if (data.selected) R.drawable.shape_blueframe_radio_white_bg02
            else R.drawable.shape_white_radio05
        )
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val llParent: RelativeLayout = view.findViewById(R.id.ll_parent)
        val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvLife: TextView = view.findViewById(R.id.tv_life)
        val ivDoubleTag: ImageView = view.findViewById(R.id.iv_double_tag)
    }


    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * In a four-item list, a click at pos 2 leaves only index 2 selected; clicking that row again
     * keeps it selected, since there is no way to toggle it off.
     */
    override fun click(data: MemorialPeople, pos: Int) {
        listData.forEachIndexed { index, memorialPeople ->
            memorialPeople.selected = pos == index
        }
        notifyDataSetChanged()
    }

}
