/*
 * Shows one deceased person per banner page: name, age, a birth~death span, hometown, burial
 * place, a gender icon and a rounded avatar. The constructor flag only ever reveals the hometown
 * and burial rows and their divider, and nothing here hides them, so when the flag is false they
 * keep the layout's visibility. Null data or null fields leave the texts empty.
 */
package com.jalrira.life.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jalrira.base.data.MemorialRequestData
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.util.MemorialUtil
import com.jalrira.base.util.ScreenUtil
import com.jalrira.life.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/**
 * memorialIsPrivate is fixed per adapter, so every page gets the same row visibility.
 */
class BannerLifeAdapter(private val memorialIsPrivate: Boolean)
    : BaseBannerAdapter<MemorialRequestData.Person?>() {
    override fun getLayoutId(viewType: Int): Int = R.layout.item_banner_life//返回你的布局文件，注意viewType使用
   override fun bindData(
        holder: BaseViewHolder<MemorialRequestData.Person?>,
        data: MemorialRequestData.Person?,
        position: Int,
        pageSize: Int
    ) {
        val ivPhoto = holder.findViewById<ImageView>(R.id.iv_first_photo)
        val ivFirstSex = holder.findViewById<ImageView>(R.id.iv_first_sex)

        val tvAge = holder.findViewById<TextView>(R.id.tv_first_old)
        val tvName = holder.findViewById<TextView>(R.id.tv_first_name)
        val tvLife = holder.findViewById<TextView>(R.id.tv_first_life)
        val tvHometown = holder.findViewById<TextView>(R.id.tv_first_hometown)
        val tvBurialAddress= holder.findViewById<TextView>(R.id.tv_first_burial_address)
        val llBurialAddress = holder.findViewById<LinearLayout>(R.id.ll_first_burial_address)
        val llHometown = holder.findViewById<LinearLayout>(R.id.ll_first_hometown)
        val line = holder.findViewById<View>(R.id.v_first_line01)
        tvName.text=data?.dd_name
        tvAge.text=  data?.die_age
        // Dashes become dots and the two dates are joined by "~": "1990-01-02" and "2020-03-04"
        // give "1990.01.02~2020.03.04". A missing date is left empty.
        tvLife.text= (data?.dd_birthday?.replace("-", ".") ?: "")+"~"+(data?.dd_deathday?.replace("-", ".") ?: "")
        tvHometown.text= data?.birth_full_name
        tvBurialAddress.text= data?.bury_full_name
        // Only a true flag changes visibility, so a false flag leaves these rows as the inflated
        // layout set them.
        if (memorialIsPrivate) {
            llBurialAddress.visibility = View.VISIBLE
            llHometown.visibility = View.VISIBLE
            line.visibility = View.VISIBLE
        }
        // A missing gender falls back to 1 before going to MemorialUtil.getMale, and its result
        // picks which of the two icons is shown.
        if (!MemorialUtil.getMale(data?.dd_gender ?:1)) {
            ivFirstSex.setImageResource(R.mipmap.icon_sex_male)
        } else {
            ivFirstSex.setImageResource(R.mipmap.icon_sex_female)

        }
        // A missing avatar is passed on as an empty URL, and the corner radius is 20dp converted
        // to pixels.
        GlideUtil.loadImage(
            url = data?.dd_avatar ?: "",
            imageView = ivPhoto, corner = ScreenUtil.dpToPx(20)
        )
    }
}
