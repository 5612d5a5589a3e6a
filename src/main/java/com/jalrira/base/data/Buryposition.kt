/*
 * Holds one burial place record: bury_form plus numeric provid, cityid and areaid.
 */
package com.jalrira.base.data

data class Buryposition(
    val key: String,
    val value: String,
    val bury_form: String,// 陵墓形式
    val provid: Int,
    val cityid: Int,
    val areaid: Int

)
