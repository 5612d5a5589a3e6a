/*
 * Feeds a banner carousel from a list of image URL strings. Each page inflates item_custom_view
 * and passes its banner_image view to GlideUtil.loadBanner, together with the corner value given
 * at construction.
 */
package com.jalrira.home.adapter

import android.content.Context
import android.widget.ImageView
import com.jalrira.base.util.GlideUtil
import com.jalrira.home.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class BannerAdapter(
    val context: Context,
    private val mRoundCorner: Int
) : BaseBannerAdapter<String>() {

    override fun getLayoutId(viewType: Int) = R.layout.item_custom_view

    override fun bindData(
        holder: BaseViewHolder<String>,
        data: String?,
        position: Int,
        pageSize: Int
    ) {
        val imageView: ImageView = holder.findViewById(R.id.banner_image)
        GlideUtil.loadBanner(context, data, imageView, mRoundCorner)
    }
}
