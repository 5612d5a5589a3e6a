/*
 * Shows a bottom popup that lists selectable rows, each with text and an optional icon, above a
 * cancel button. Construction inflates the popup layout, gives its RecyclerView a vertical
 * LinearLayoutManager, the nested adapter and a divider decoration, then registers the popup
 * itself as the listener for row taps and for the cancel view. A row tap dismisses the popup and
 * then hands the tapped item and its position to the caller's listener. Cancel only dismisses.
 */
package com.jalrira.base.widget.popup

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.base.R
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.base.widget.base.BottomPopupWindows

/**
 * <p>描述：底部选择弹窗</p>
 * @param listener  回调
 */
class SelectPopupWindow(listContent: MutableList<SelectData>, context: Context, val listener: BaseRecyclerViewAdapter.OnItemClickListener<SelectData>) :
    BottomPopupWindows(context, ViewGroup.LayoutParams.WRAP_CONTENT), View.OnClickListener, BaseRecyclerViewAdapter.OnItemClickListener<SelectPopupWindow.SelectData> {

    /**
     * Built in init from listContent, which is passed straight on to BaseRecyclerViewAdapter as
     * its data.
     */
    private var selectAdapter: SelectPopupAdapter

    init {
        selectAdapter = SelectPopupAdapter(context, listContent)
        val view = LayoutInflater.from(context).inflate(R.layout.popup_select_bottom, null)
        val rvSelect = view.findViewById<RecyclerView>(R.id.rv_select)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        // The inflated view becomes the popup's content, so the list and cancel view shown are the
        // ones wired up below.
        contentView = view
        rvSelect.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvSelect.adapter = selectAdapter
        rvSelect.addItemDecoration(SelectPopupAdapter.SelectPopupItemDecoration(context))
        // Row taps reach click below first, which lets the popup close itself before the caller's
        // listener is told.
        selectAdapter.setOnItemClickListener(this)
        tvCancel.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                dismiss()
            }
        }
    }

    /**
     * Dismisses before forwarding, so the caller's listener runs with this popup already closed.
     */
    override fun click(data: SelectData, pos: Int) {
        dismiss()
        listener.click(data, pos)
    }

    /**
     * A null iconRes means the row shows text only.
     */
    data class SelectData(val iconRes: Int? = null, val showText: String)

    class SelectPopupAdapter(context: Context, listData: MutableList<SelectData>) : BaseRecyclerViewAdapter<SelectData, SelectPopupAdapter.ViewHolder>(context, listData) {

        override fun setItemLayout(): Int = R.layout.item_select_popup

        override fun setItemData(holder: ViewHolder, data: SelectData, position: Int) {
            holder.tvItem.text = data.showText
            // Both branches set visibility because holders are recycled. Without the GONE branch,
            // a text-only row could keep an icon from an earlier bind.
            if (data.iconRes != null) {
                holder.ivItem.visibility = View.VISIBLE
                holder.ivItem.setImageResource(data.iconRes)
            } else {
                holder.ivItem.visibility = View.GONE
            }
        }

        override fun onSetViewHolder(view: View): ViewHolder = ViewHolder(view)

        class ViewHolder(view: View) : BaseViewHolder(view) {
            val tvItem = view.findViewById<TextView>(R.id.tv_item_name)
            val ivItem = view.findViewById<ImageView>(R.id.iv_item_icon)
        }

        class SelectPopupItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
            private var dividerPaint = Paint()
            private var dividerHeight: Int

            init {
                dividerPaint.color = ContextCompat.getColor(context, R.color.scroll_line)
                dividerHeight = ScreenUtil.dpToPx(1)
            }

            /**
             * Every item, including the last, gets a 1dp gap below it, but onDraw paints a line
             * only under the items before the last.
             */
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.bottom = dividerHeight
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)
                val childCount = parent.childCount
                val paddingLeft = parent.paddingLeft
                val right = parent.width - parent.paddingRight
                // childCount counts attached child views, not adapter items. With 3 children,
                // lines are drawn under children 0 and 1 only. With 0 or 1 child, nothing is
                // drawn.
                if (childCount - 1 > 0) {
                    for (index in 0 until (childCount - 1)) {
                        val childAt = parent.getChildAt(index)
                        //获得child的布局信息
                        c.drawRect(paddingLeft.toFloat(), childAt.bottom.toFloat(), right.toFloat(), (childAt.bottom + dividerHeight).toFloat(), dividerPaint)
                    }
                }
            }
        }
    }
}
