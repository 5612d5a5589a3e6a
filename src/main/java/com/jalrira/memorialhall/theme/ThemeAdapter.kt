/*
 * Binds each background theme to a grid cell showing its image, key, name, description and an
 * apply badge. The badge reads 已应用 with the used shape for the cell whose key equals
 * currentBgPic's key. Every other cell reads 应用 with the unused shape. ThemeActivity sets the pick
 * through setSelectBgPic, both at start and after the detail screen replies.
 */
package com.jalrira.memorialhall.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalrira.base.data.Bgpics
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.memorialhall.R

/**
 *    @desc : 主题背景切换适配器
 */
class ThemeAdapter(
    private val context: ThemeActivity,
    listData: MutableList<Bgpics>
) :
    BaseRecyclerViewAdapter<Bgpics, ThemeAdapter.ViewHolder>(context, listData) {

    var currentBgPic:Bgpics? = null

    override fun setItemLayout(): Int {
        return R.layout.item_theme
    }

    override fun setItemData(holder: ViewHolder, data: Bgpics, position: Int) {
        GlideUtil.loadImage(data.bg_url, holder.ivBg, ScreenUtil.dpToPx(context, 10f))
        holder.tvIndex.text = data.key
        holder.tvName.text = data.value
        holder.tvRecommend.text = data.bg_desc
        // Matching is by key, not by instance, so a Bgpics passed back from another screen still
        // marks its cell.
        holder.tvUse.text = if (data.key == currentBgPic?.key) "已应用" else "应用"
        holder.tvUse.background =
            ContextCompat.getDrawable(mContext, if (data.key == currentBgPic?.key) R.drawable.shape_theme_used else R.drawable.shape_theme_unused)
    }

    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }


    /**
     * Redraws every cell, because both the old and the new selected cells need their badge updated
     * and their positions are not tracked.
     */
    fun setSelectBgPic(bgPic: Bgpics) {
        this.currentBgPic = bgPic
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {

        val ivBg: ImageView = view.findViewById(R.id.iv_bg)
        val tvIndex: TextView = view.findViewById(R.id.tv_index)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvRecommend: TextView = view.findViewById(R.id.tv_recommend)
        val tvUse: TextView = view.findViewById(R.id.tv_use)
    }


}
