/*
 * Recursive tree node with Int keys and its children in sub.
 */
package com.jalrira.base.data

/**
 * Equality compares the whole subtree through sub.
 */
data class Region(
        val key: Int,
        val value: String,
        val upkey: Int,

        val level: Int,
        val sub: List<Region>,
        val hasSub: Int
)
