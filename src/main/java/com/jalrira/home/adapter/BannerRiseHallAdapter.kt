/*
 * Binds Home.UpmhX items to banner pages. Each page shows the item's mh_pic through
 * GlideUtil.loadBanner, using the constructor's corner value, and reveals the iv_logo badge only
 * for items whose mh_kind is "double".
 */
package com.jalrira.home.adapter

import android.view.View
import android.widget.ImageView
import com.jalrira.base.data.Home
import com.jalrira.base.util.GlideUtil
import com.jalrira.home.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class BannerRiseHallAdapter(private val mRoundCorner: Int) :
    BaseBannerAdapter<Home.UpmhX>() {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_rise_hall_view
    }

    override fun bindData(
        holder: BaseViewHolder<Home.UpmhX>,
        data: Home.UpmhX?,
        position: Int,
        pageSize: Int
    ) {
        val imageView: ImageView = holder.findViewById(R.id.banner_image)
        val iv_logo: ImageView = holder.findViewById(R.id.iv_logo)

        // A null item or a null mh_kind compares unequal, so the logo is hidden; INVISIBLE keeps
        // the logo's layout space, unlike GONE.
        if (data?.mh_kind.equals("double")) {
            iv_logo.visibility = View.VISIBLE
        } else {
            iv_logo.visibility = View.INVISIBLE
        }

        GlideUtil.loadBanner(imageView.context, data?.mh_pic, imageView, mRoundCorner)
    }
}
