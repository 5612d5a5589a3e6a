/*
 * Binds ranking rows: each row shows the item's avatar as a circle, its nickname and its num
 * count, and only row 0 shows the img_type badge. Each holder looks up its views lazily once and
 * reuses them as rows recycle.
 */
package com.jalrira.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalrira.base.adapter.AppAdapter
import com.jalrira.base.data.Home
import com.jalrira.base.util.GlideUtil
import com.jalrira.home.R

class HomeRiseHallRangeAdapter(context: Context) :
    AppAdapter<Home.Range.Upmh.RangeXXX>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_range) {
        private val tv_number by lazy { findViewById<TextView>(R.id.tv_number) }
        private val tv_name by lazy { findViewById<TextView>(R.id.tv_name) }
        private val img_user by lazy { findViewById<ImageView>(R.id.img_user) }
        private val img_type by lazy { findViewById<ImageView>(R.id.img_type) }

        override fun onBindView(position: Int) {
            // Both branches set the visibility because recycled holders keep the previous row's
            // state, so a holder reused from row 0 would otherwise keep the badge.
            if (position == 0) {
                img_type!!.visibility = View.VISIBLE
            } else {
                img_type!!.visibility = View.GONE
            }
            // The app logo drawable is passed to GlideUtil along with the avatar URL.
            GlideUtil.loadCircle(context, getItem(position).avatar, img_user!!, context.getDrawable(R.mipmap.app_logo)!!)
            tv_name?.text = getItem(position).nickname
            tv_number?.text = getItem(position).num.toString()
        }
    }
}
