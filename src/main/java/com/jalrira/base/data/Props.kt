/*
 * Open Serializable item record whose fields are all nullable.
 */
package com.jalrira.base.data

import java.io.Serializable

/**
 * Only item_icon can be reassigned.
 */
open class Props(
        val item_id: String? = "",
        val item_name: String?,
        val item_alias_name: String?,
        val item_open: String?,
        var item_icon: String?,
        val rmb: Int?,
        val bless: Int?,
        val vip_1_rmb: Int?,
        val fee: Int?,
        val vip_1_fee: Int?,
        val ios_product_id: String?
) : Serializable {
    /**
     * Sets every field to null, item_id included, which overrides its default.
     */
    constructor() : this(null, null, null, null, null, null, null, null, null, null, null)
}
