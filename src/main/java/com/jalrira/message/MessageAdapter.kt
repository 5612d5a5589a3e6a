/*
 * Fills item_message rows from MessageData for a recycler list. The base adapter asks for the
 * layout and builds a ViewHolder that looks up its six views once. It then calls setItemData for
 * each position to fill those views.
 */
package com.jalrira.message

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalrira.base.util.GlideUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder

class MessageAdapter(context: Context, val listData: List<MessageData>) : BaseRecyclerViewAdapter<MessageData, MessageAdapter.ViewHolder>(context, listData) {

    override fun setItemLayout(): Int {
        return R.layout.item_message
    }

    override fun setItemData(holder: ViewHolder, data: MessageData, position: Int) {
        // When the message has no user, the bundled app logo is shown instead of an avatar.
        if (data.data.user != null) {
            GlideUtil.loadRoundImage(data.data.user.avatar, holder.ivHeader)
        } else {
            GlideUtil.loadRoundImage(R.mipmap.app_logo, holder.ivHeader)
        }
        // A null read_at counts as unread and shows the dot. INVISIBLE still keeps the dot's space
        // in the row.
        holder.imgPoint.visibility = if (data.read_at == null) View.VISIBLE else View.INVISIBLE
        holder.tvTitle.text = data.data.title
        holder.tvContent.text = data.data.message
        holder.tvTime.text = data.create_time
        // Only the first row hides the divider; rows 1, 2 and later show it.
        holder.vLine.visibility = if (position == 0) View.GONE else View.VISIBLE
    }

    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {

        val ivHeader: ImageView = view.findViewById(R.id.iv_avatar)
        val imgPoint: ImageView = view.findViewById(R.id.img_point)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
        val vLine: View = view.findViewById(R.id.v_line)
    }
}
