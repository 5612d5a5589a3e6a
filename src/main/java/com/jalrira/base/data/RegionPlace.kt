/*
 * Holds a mutable province, city and area, each null until set.
 */
package com.jalrira.base.data

data class RegionPlace(
    var province: Region? = null,
    var city: Region? = null,
    var area: Region? = null,
)
