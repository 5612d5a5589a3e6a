package com.jalrira.base.data

/**
 * 安葬形式
 */
data class Buryform(
    val key: String,
    val value: String
)
