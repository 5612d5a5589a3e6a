/*
 * Carries an item id, three fee tiers and an available-card count.
 */
package com.jalrira.mine.riseroom.confirm

class HasCard(
    val item_id: String,
    val fee: Int,
    val vip_1_fee: Int,
    val vip_2_fee: Int,
    val pkgHasCard: Int
)
