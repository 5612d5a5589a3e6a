/*
 * Holds a named relationship group, its entries and a mutable selected flag.
 */
package com.jalrira.memorialhall.create

data class RelationShipCategory(
    val id: Int,
    val name: String,
    val relationShipList: List<RelationShipData>,
    var selected: Boolean = false
)
