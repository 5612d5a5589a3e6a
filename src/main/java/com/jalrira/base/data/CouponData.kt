/*
 * Holds one coupon record with item details nested two levels deep; every level implements
 * Serializable, so the whole record serializes as one object graph.
 */
package com.jalrira.base.data

import java.io.Serializable

data class CouponData(
    val item_id: String,
    val item_kind: String,
    val valid: String,
    val card_title: String,
    val item_info: CouponInfo,
    val is_valid: Int
) : Serializable {
    data class CouponInfo(
        val id: Int,
        val item_id: String,
        val item_name: String,
        val item_type: String,
        val item_open: String,
        val open_year: String,
        val open_month: String,
        val open_day: String,
        val use_pos: String,
        val item_extra: CouponExtra
    ): Serializable {
        /**
         * Validity settings are kept as a raw integer kind and a string, with no checks here.
         */
        data class CouponExtra(
            val validkind: Int,
            val validdata: String
        ): Serializable
    }

}
