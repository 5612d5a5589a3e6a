/*
 * Binds family-and-friends members to recycler rows, showing name, colored role tag, fortune
 * count, join date, avatar and an admin marker. Each row's action button is chosen on every bind
 * from three things: the member's if_admin flag, the adapter-wide isAdmin flag set through
 * setAdmin, and whether the member is the logged-in user. Row taps and button presses go to the
 * OnFriendsAndRelationListener supplied by the host.
 */
package com.jalrira.familyandfriends

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalrira.base.LoginHelper
import com.jalrira.base.util.DateUtil
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder

class FriendsAndRelativesAdapter(context: Context, val list: List<FamilyAndFriendsData>, val listener: OnFriendsAndRelationListener) : BaseRecyclerViewAdapter<FamilyAndFriendsData, FriendsAndRelativesAdapter.ViewHolder>(context, list) {

    /**
     * Whether the viewer administers the group; it starts false, so no kick buttons appear until
     * setAdmin(true).
     */
    private var isAdmin = false
    override fun setItemLayout(): Int {
        return R.layout.item_familyandfriends
    }

    override fun setItemData(viewHolder: ViewHolder, data: FamilyAndFriendsData, position: Int) {
        // A new rounded drawable is built per bind, so each role tag keeps its own color.
        val bg = GradientDrawable()
        bg.setCornerRadius(11f)
        // data.color must be in a form Color.parseColor accepts, such as "#FF8800", or binding
        // this row throws IllegalArgumentException.
        bg.setColor(Color.parseColor(data.color))
        viewHolder.tvName.setText(data.nickname)
        viewHolder.tvRole.setText(data.relation_name)
        viewHolder.tvNum.setText(data.fortune.toString())
        viewHolder.tvDate.setText(DateUtil.stampToDate(data.add_time))
        viewHolder.tvRole.setBackgroundDrawable(bg)
        GlideUtil.loadCircle(mContext, data.avatar, viewHolder.ivAvatar, ContextCompat.getDrawable(mContext, R.mipmap.app_logo))
        viewHolder.ivCreate.visibility = if (data.if_admin == 1) View.VISIBLE else View.GONE
        viewHolder.itemView.setOnClickListener(View.OnClickListener { listener.onClick(data) })
        // Order matters: an admin member never gets a button, even for an admin viewer or when the
        // member is the viewer. Otherwise an admin viewer sees kick on every row, and a non-admin
        // viewer sees exit only on their own row.
        if (data.if_admin == 1) {
            viewHolder.tvKick.visibility = View.GONE
        } else if (isAdmin) {
            viewHolder.tvKick.visibility = View.VISIBLE
            viewHolder.tvKick.setText("踢出")
            viewHolder.tvKick.setOnClickListener(View.OnClickListener { listener.onKick(data) })
        } else if (LoginHelper.isSelf(data.user_id)) {
            viewHolder.tvKick.visibility = View.VISIBLE
            viewHolder.tvKick.setText("退出")
            viewHolder.tvKick.setOnClickListener(View.OnClickListener { listener.onExit(data) })
        } else {
            // Recycled holders may still show the button of a previous item
            viewHolder.tvKick.visibility = View.GONE
        }
    }

    /**
     * Each inflated item view gets a holder that looks up its child views once, in the holder's
     * init block.
     */
    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val tvName: TextView
        val tvRole: TextView
        val tvNum: TextView
        val ivAvatar: ImageView
        val tvDate: TextView
        val tvKick: TextView
        val ivCreate: ImageView

        init {
            tvName = view.findViewById(R.id.tv_name)
            tvRole = view.findViewById(R.id.tv_role)
            tvNum = view.findViewById(R.id.tv_num)
            ivAvatar = view.findViewById(R.id.iv_avatar)
            tvDate = view.findViewById(R.id.tv_date)
            tvKick = view.findViewById(R.id.tv_kick)
            ivCreate = view.findViewById(R.id.iv_create)
        }
    }

    /**
     * Only stores the flag; rows already shown keep their button until they are bound again.
     */
    fun setAdmin(isAdmin: Boolean) {
        this.isAdmin = isAdmin
    }

    interface OnFriendsAndRelationListener {
        fun onKick(data: FamilyAndFriendsData)
        fun onExit(data: FamilyAndFriendsData)
        fun onClick(data: FamilyAndFriendsData)
    }
}
