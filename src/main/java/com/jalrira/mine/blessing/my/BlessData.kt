/*
 * Holds one blessing log row; the adapter shows bless plus free_bless.
 */
package com.jalrira.mine.blessing.my

data class BlessData(
    val log_type: Int,
    val log_kind: String,
    var free_bless: Int,
    val bless: Int,
    val log_title: String,
    val created_at: String
)
