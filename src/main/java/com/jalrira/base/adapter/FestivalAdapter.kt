/*
 * Shows festivals as a single-select grid and adds the spacing between grid cells. The adapter
 * registers itself as its own item-click listener. A tap clears every row's select flag, marks the
 * tapped row, reports it to the optional OnFestivalItemSelectListener and redraws all rows.
 * setItemData then renders the flag as a check icon and a blue or grey frame. The list given to
 * the constructor is also handed to the base adapter, so resetDatas and click change the same list
 * the base adapter shows.
 */
package com.jalrira.base.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalrira.base.R
import com.jalrira.base.data.RisePrayType
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder

import java.io.Serializable

class FestivalAdapter(context: Context, val listData: MutableList<FestivalData>) :
    BaseRecyclerViewAdapter<FestivalAdapter.FestivalData, FestivalAdapter.ViewHolder>(context, listData),
    BaseRecyclerViewAdapter.OnItemClickListener<FestivalAdapter.FestivalData> {

    /**
     * Callback that receives the festival the user just selected.
     */
    interface OnFestivalItemSelectListener {
        fun clickIt(data: FestivalData?)
    }

    init {
        // Registers this adapter with the base adapter's item-click mechanism, so taps arrive in
        // click() below.
        setOnItemClickListener(this)
    }

    private var onFestivalListener: OnFestivalItemSelectListener? = null
    fun setOnFestivalListener(listener: OnFestivalItemSelectListener) {
        this.onFestivalListener = listener
    }


    override fun setItemLayout(): Int = R.layout.item_festival

    /**
     * RecyclerView reuses holders, so the icon visibility and the frame are set for both selected
     * and unselected rows on every bind.
     */
    override fun setItemData(holder: ViewHolder, data: FestivalData, position: Int) {
        holder.tvName.text = data.name
        holder.tvSolar.text = data.date
        holder.tvLunar.text = data.dateStr
        holder.ivSelect.visibility = if (data.select) View.VISIBLE else View.GONE
        holder.rlParent.background= ContextCompat.getDrawable(mContext,if (data.select)R.drawable.shape_blue_frame01 else R.drawable.shape_gary_frame01)
    }

    override fun onSetViewHolder(view: View) = ViewHolder(view)

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvSolar: TextView = view.findViewById(R.id.tv_solar)
        val tvLunar: TextView = view.findViewById(R.id.tv_lunar)
        val ivSelect: ImageView = view.findViewById(R.id.iv_select)
        val rlParent: RelativeLayout = view.findViewById(R.id.rl_parent)
    }



    /**
     * The select flag is mutable because selection is stored on the data items themselves rather
     * than in the adapter.
     */
    data class FestivalData(
        var type: RisePrayType,
        val name: String,
        val dateStr: String,
        val date: String,
        var select: Boolean = false
    ) : Serializable

    /**
     * Replaces the contents of the shared list in place, so the base adapter sees the new rows
     * without getting a new list.
     */
    fun resetDatas(list:List<FestivalData>){
        listData.clear()
        listData.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Keeps at most one row selected: every flag is cleared before listData[pos] is set. The full
     * redraw removes the blue frame from the previously selected row.
     */
    override fun click(data: FestivalData, pos: Int) {
        listData.forEach {
            it.select=false
        }
        listData[pos].select=true
        onFestivalListener?.clickIt(data)
        notifyDataSetChanged()
    }

    /**
     * Returns the first selected item, or null if nothing is selected, for example before any tap
     * when no item arrives preselected.
     */
    fun getSelectedData(): FestivalData? {
        for (festivalData in listData){
            if(festivalData.select) return festivalData
        }
        return null
    }

    // Spacing between grid columns and rows
    class FestivalItemDecoration: RecyclerView.ItemDecoration(){
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Requires a GridLayoutManager; with any other layout manager the cast throws
            // ClassCastException. For spanCount 3 and position 4, column is 4 % 3 = 1, so that
            // cell gets 6dp on both sides.
            val itemPosition: Int = parent.getChildLayoutPosition(view)
            val layoutManager = parent.layoutManager as GridLayoutManager
            val spanCount: Int = layoutManager.spanCount
            val column: Int = itemPosition % spanCount
            // Only columns 0 to 2 get horizontal offsets, so wider grids get no side spacing from
            // column 3 on.
            when (column) {
                0 -> {
                    outRect.right = ScreenUtil.dpToPx(6)
                }
                1 -> {
                    outRect.left = ScreenUtil.dpToPx(6)
                    outRect.right = ScreenUtil.dpToPx(6)
                }
                2 -> {
                    outRect.left = ScreenUtil.dpToPx(6)
                }

            }
            // Every item gets 15dp below it, whatever its column.
            outRect.bottom=ScreenUtil.dpToPx(15)
        }

    }
}
