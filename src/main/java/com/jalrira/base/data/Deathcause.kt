package com.jalrira.base.data

/**
 * 死亡原因
 */
data class Deathcause(
    val key: String,
    val value: String
)
