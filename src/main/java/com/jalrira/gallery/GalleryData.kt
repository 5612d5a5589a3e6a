/*
 * Holds one gallery entry: media type, path and two ids.
 */
package com.jalrira.gallery

data class GalleryData(
    val resource_type: GalleryType,
    val path: String,
    val mh_id: Int,
    val id: Int
)
