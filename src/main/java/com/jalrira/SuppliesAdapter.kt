/*
 * Binds Props items to cells showing icon, name and price. The base adapter inflates setItemLayout
 * and creates holders through onSetViewHolder, and setItemData fills them. Price is the VIP fee or
 * the regular fee, depending on whether LoginHelper returns a non-empty VIP value.
 * SuppliesItemDecoration spaces a four-column grid, giving the outer columns a wider edge margin
 * and every cell a top gap.
 */
package com.jalrira

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.base.LoginHelper
import com.jalrira.base.data.Props
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.memorial.R

class SuppliesAdapter(val context: Context, listData: MutableList<Props>) :
    BaseRecyclerViewAdapter<Props, SuppliesAdapter.ViewHolder>(context, listData) {

    /**
     * Read once when the adapter is built; a later change in VIP state needs a new adapter.
     */
    private val isVip: Boolean = !TextUtils.isEmpty(LoginHelper.getVip())

    override fun setItemLayout(): Int {
        return R.layout.item_supplies
    }

    override fun setItemData(holder: ViewHolder, data: Props, position: Int) {
        // A null icon URL is passed on as an empty string.
        GlideUtil.loadImage(data.item_icon ?: "", holder.ivIcon)
        holder.tvName.text = data.item_name
        // Parsed as vip_1_fee ?: 0 or fee ?: 0. A VIP user sees 0 when vip_1_fee is null, even if
        // fee is set.
        holder.tvFu.text = (if (isVip) data.vip_1_fee ?: 0 else data.fee ?: 0).toString()

    }

    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvFu: TextView = view.findViewById(R.id.tv_fu)
    }

    class SuppliesItemDecoration(val context: Context) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Column from layout position mod 4, e.g. position 6 is column 2. Outer columns get 18
            // dp at the edge and 8.5 dp inside, so adjacent cells sit 17 dp apart. A position of
            // -1 gives -1, matches no branch and gets only the top offset.
            val itemPosition = parent.getChildLayoutPosition(view) % 4
            when (itemPosition) {
                0 -> {
                    outRect.left = ScreenUtil.dpToPx(context, 18f)
                    outRect.right = ScreenUtil.dpToPx(context, 8.5f)
                }
                1 -> {
                    outRect.left = ScreenUtil.dpToPx(context, 8.5f)
                    outRect.right = ScreenUtil.dpToPx(context, 8.5f)
                }
                2 -> {
                    outRect.left = ScreenUtil.dpToPx(context, 8.5f)
                    outRect.right = ScreenUtil.dpToPx(context, 8.5f)
                }
                3 -> {
                    outRect.left = ScreenUtil.dpToPx(context, 8.5f)
                    outRect.right = ScreenUtil.dpToPx(context, 18f)
                }
            }
            outRect.top = ScreenUtil.dpToPx(context, 15f)
        }
    }
}
