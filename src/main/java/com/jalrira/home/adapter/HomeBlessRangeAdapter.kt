/*
 * Lists bless ranking entries in item_range rows. Each row shows the entry's avatar as a circle
 * with the app logo drawable passed alongside, plus its nickname and num, and only the first row
 * shows the img_type marker. Each holder looks up its views lazily, once.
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

class HomeBlessRangeAdapter(context: Context) :
    AppAdapter<Home.Range.Bless.RangeX>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_range) {
        private val tv_number by lazy { findViewById<TextView>(R.id.tv_number) }
        private val tv_name by lazy { findViewById<TextView>(R.id.tv_name) }
        private val img_user by lazy { findViewById<ImageView>(R.id.img_user) }
        private val img_type by lazy { findViewById<ImageView>(R.id.img_type) }

        override fun onBindView(position: Int) {
            // Both branches are needed because holders are reused, so a holder that once showed
            // row 0 would otherwise keep the marker.
            if (position == 0) {
                img_type!!.visibility = View.VISIBLE
            } else {
                img_type!!.visibility = View.GONE
            }
            GlideUtil.loadCircle(context, getItem(position).avatar, img_user!!, context.getDrawable(R.mipmap.app_logo)!!)
            tv_name?.text = getItem(position).nickname
            // num is converted to a String first so that setText treats it as text rather than as
            // a resource id.
            tv_number?.text = getItem(position).num.toString()
        }
    }
}
