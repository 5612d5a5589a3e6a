package com.jalrira.encyclopedias.adapter

/**
 * @Description: Encyclopedias data class
 */
data class EncyclopediasData(
    val id: Int,
    val title: String,
    val pic: String?,
    val cate_name: String?,
    val author: String?,
    val browse_count: Int?,
    val created_at: String?,
    val color: String?,
    val wxpic: String?,
    val wxtitle: String?,
    val wxdesc: String?,
    val detail_link: String
)
