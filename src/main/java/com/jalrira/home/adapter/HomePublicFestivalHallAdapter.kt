/*
 * Renders Home.Pubmh entries as cards in item_public_festival_hall_home. Each card shows a picture
 * loaded through GlideUtil.loadBanner with a fixed corner value of 10, the mh_title, and a time
 * range cut from mh_date.
 */
package com.jalrira.home.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalrira.base.adapter.AppAdapter
import com.jalrira.base.data.Home
import com.jalrira.base.util.GlideUtil
import com.jalrira.home.R

class HomePublicFestivalHallAdapter(context: Context) :
    AppAdapter<Home.Pubmh>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_public_festival_hall_home) {
        private val tv_time by lazy { findViewById<TextView>(R.id.tv_time) }
        private val tv_name by lazy { findViewById<TextView>(R.id.tv_name) }
        private val img by lazy { findViewById<ImageView>(R.id.img) }

        override fun onBindView(position: Int) {
            GlideUtil.loadBanner(context, getItem(position).mh_pic, img!!, 10)
            tv_name?.text = getItem(position).mh_title
            // mh_date must split on "-" into at least four parts, or split[3] throws; for example,
            // "a-b-c-d" is shown as "a~d", and the middle two parts are dropped.
            val split = getItem(position).mh_date.split("-")
            tv_time?.text = split[0] + "~" + split[3]
        }
    }
}
