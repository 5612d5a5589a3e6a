/*
 * Describes a tree node whose children nest recursively in sub.
 */
package com.jalrira.base.data

/**
 * Only selected can change after construction.
 */
data class Odrelation(
        val key: String,
        val value: String,
        val upkey: String,
        val level: Int,
        val sub: List<Odrelation>,
        val hasSub: Int,
        var selected:Boolean
)
