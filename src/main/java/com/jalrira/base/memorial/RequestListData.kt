/*
 * A paged list response parsed through Gson; data holds one page of items, and next_page_url is
 * the only nullable field.
 */
package com.jalrira.base.memorial

class RequestListData<T>(
    val current_page: Int,
    val data: List<T>,
    val first_page_url: String,
    val from: Int,
    val last_page: Int,
    val last_page_url: String,
    val next_page_url: String?,
    val path: String,
    val per_page: Int,
    val prev_page_url: String,
    val to: Int,
    val total: Int

)
