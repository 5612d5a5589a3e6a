package com.jalrira.memorial

import com.jalrira.base.data.Props

/**
 * One sacrifice record shown as one row by SacrificeAdapter. Its sacrifice_extra fills that row's
 * gift list.
 */
data class SaturaData(
    val id: Int,
    val mh_id: Int,
    val user_id: Int,
    val return_gift: Int,
    val nickname: String,
    val avatar: String,
    val sacrifice_date: String,
    val sacrifice_extra: List<Props>,
)
