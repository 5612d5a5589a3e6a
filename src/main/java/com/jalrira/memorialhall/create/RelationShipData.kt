/*
 * Represents one selectable relationship option: an id, a display name and a mutable selection
 * flag.
 */
package com.jalrira.memorialhall.create

data class RelationShipData(
    val id: Int,
    val name: String,
    var selected: Boolean = false
)
