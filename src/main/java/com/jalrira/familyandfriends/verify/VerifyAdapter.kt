/*
 * Binds each application to a row that shows the avatar, nickname, relation and a message
 * containing the real name. The row's agree and refuse taps are forwarded to an OnVerifyListener
 * together with that row's VerifyData.
 */
package com.jalrira.familyandfriends.verify

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.familyandfriends.R

class VerifyAdapter(val context: Context, list: MutableList<VerifyData>, val listener: OnVerifyListener)
    : BaseRecyclerViewAdapter<VerifyData, VerifyAdapter.ViewHolder>(context, list) {

    override fun setItemLayout(): Int {
        return R.layout.item_verify
    }

    override fun setItemData(holder: ViewHolder, data: VerifyData, position: Int) {
        // Loads the avatar clipped to a circle and passes the app logo drawable along with it.
        GlideUtil.loadCircle(context, data.avatar, holder.ivAvatar, ContextCompat.getDrawable(context,
            R.mipmap.app_logo))
        holder.tvName.text = data.nickname
        holder.tvRole.text = data.relation_name
        holder.tvMessage.text = "【${data.realname}】申请加入纪念馆"
        // Listeners are reassigned on every bind, so a recycled holder reports the data of the row
        // it now shows.
        holder.tvAgree.setOnClickListener {
            listener.agree(data)
        }
        holder.tvRefuse.setOnClickListener {
            listener.refuse(data)
        }
    }

    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * Looks up the six row views once per holder instead of on every bind.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvRole: TextView = view.findViewById(R.id.tv_role)
        val tvMessage: TextView = view.findViewById(R.id.tv_message)
        val tvAgree: TextView = view.findViewById(R.id.tv_agree)
        val tvRefuse: TextView = view.findViewById(R.id.tv_refuse)
    }

    /**
     * Implemented by VerifyActivity, which asks for confirmation before acting.
     */
    interface OnVerifyListener {
        fun agree(data: VerifyData)
        fun refuse(data: VerifyData)
    }
}
