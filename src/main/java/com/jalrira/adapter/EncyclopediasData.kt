/*
 * Holds one entry as a row shows it: title, cover, category, author, time, view count and color.
 */
package com.jalrira.adapter

/**
 * color is passed to Color.parseColor by the adapter, so it must be in a format that method
 * accepts.
 */
data class EncyclopediasData(
        val id: Int,
        val title: String,
        val pic: String,
        val cate_name: String,
        val author: String,
        val browse_count: Int,
        val created_at: String,
        val color: String,
        val detail_link: String
)
