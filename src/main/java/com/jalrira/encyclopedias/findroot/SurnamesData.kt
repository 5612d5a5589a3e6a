/*
 * One surname entry: first drives sorting and letters, and the nullable wx fields feed sharing.
 */
package com.jalrira.encyclopedias.findroot

data class SurnamesData(
    val id: Int,
    val title: String,
    val first: String,
    val detail_link: String,
    val wxtitle: String?,
    val wxdesc: String?,
    val wxpic: String?
)
