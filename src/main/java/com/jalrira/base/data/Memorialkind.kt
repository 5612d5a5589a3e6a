package com.jalrira.base.data

/**
 * 纪念馆类别
 */
data class Memorialkind(
    val key: String,
    val value: String
)
