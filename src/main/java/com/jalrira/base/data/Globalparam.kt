/*
 * Holds one immutable record of settings, four of them Int and eleven String.
 */
package com.jalrira.base.data

/**
 * Data class equality compares all fifteen fields, and copy yields a changed instance.
 */
data class Globalparam(
        val resourcesUrl: String,
        val itemIconUrl: String,
        val ct_service_phone: String,
        val ct_service_time: String,
        val ct_service_2url: String,
        val user_create_mh_max: String,
        val index_range_sacrifice: Int,
        val index_range_up: Int,
        val video_url: String,
        val earn_money: Int,
        val index_range_bless: Int,
        val coper_regh5_url: String,
        val coper_zhaomuling: String,
        val popup_bless_url: String,
        val popup_up_rul: String
)
