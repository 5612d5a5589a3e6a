/*
 * Shows each SaturaData record as a row with an avatar, a nickname, a line with the date, and a
 * horizontal list of gifts. Taps on the avatar and on the return-gift button go out through
 * SacrificeListener instead of being handled here. isCreate sets a flag that decides whether the
 * return-gift button shows, then redraws every row. Each ViewHolder has its own gift list and
 * nested GiftAdapter, and the list is refilled on every bind.
 */
package com.jalrira.memorial

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalrira.base.LoginHelper
import com.jalrira.base.data.Props
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder

class SacrificeAdapter(
    val context: Context,
    listData: List<SaturaData>,
    val listener: SacrificeListener
) : BaseRecyclerViewAdapter<SaturaData, SacrificeAdapter.ViewHolder>(context, listData) {


    interface SacrificeListener {
        fun avatarClick(data: SaturaData)
        fun firstSacSaturaData(saturaData: SaturaData)
        /**
         * Gets the row's gift TextView and ImageView along with the record, so the caller can
         * update that row's button in place.
         */
        fun returnGift(tv: TextView?, iv: ImageView?, data: SaturaData)
    }

    /**
     * Stays false until isCreate is called, so no row shows the return-gift button before then.
     */
    private var isCreate: Boolean = false
    fun isCreate(isAdmin: Boolean) {
        isCreate = isAdmin
        notifyDataSetChanged()
    }

    override fun setItemLayout(): Int = R.layout.item_sacrifice

    override fun setItemData(holder: ViewHolder, data: SaturaData, position: Int) {
        GlideUtil.loadRoundImage(data.avatar, holder.ivHeader)
        holder.tvName.text = data.nickname
        // The button shows only when the flag is set and the row belongs to another user.
        // Otherwise it is INVISIBLE, which keeps its space in the layout.
        if (!LoginHelper.isSelf(data.user_id) && isCreate) {
            holder.llReturn.visibility = View.VISIBLE
            holder.llReturn.setOnClickListener { listener.returnGift(holder.tvGift, holder.ivGift, data) }
        } else {
            holder.llReturn.visibility = View.INVISIBLE
        }
        holder.ivHeader.setOnClickListener { listener.avatarClick(data) }
        holder.tvContent.text = "在${data.sacrifice_date}为逝者做以下祭拜"
        holder.resetGiftList(data.sacrifice_extra)
    }

    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(context, view)
    }

    class ViewHolder(val context: Context, view: View) : BaseViewHolder(view) {
        /**
         * resetGiftList changes this list in place and then notifies rvAdapter, which was built
         * with this same list.
         */
        private val listGift = mutableListOf<Props>()
        val ivHeader: ImageView = view.findViewById(R.id.iv_head)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val llReturn: LinearLayout = view.findViewById(R.id.ll_return_gift)
        val tvContent: TextView = view.findViewById(R.id.tv_tip)
        val rvGift: RecyclerView = view.findViewById(R.id.rv_gift)
        val ivGift: ImageView = view.findViewById(R.id.iv_return_gift)
        val tvGift: TextView = view.findViewById(R.id.tv_return_gift)
        private val rvAdapter = GiftAdapter(context, listGift)

        fun resetGiftList(giftList: List<Props>) {
            listGift.clear()
            listGift.addAll(giftList)
            rvAdapter.notifyDataSetChanged()
        }

        /**
         * Runs after the property initializers above, so rvGift and rvAdapter already exist here.
         */
        init {
            rvGift.adapter = rvAdapter
            rvGift.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
    }
}
