/*
 * Holds one user's profile, social counts, VIP details and region fields as a single Serializable
 * data record.
 */
package com.jalrira.base.data

import java.io.Serializable

/**
 * Only third_bind and avatar are var, so only they can change after construction; the last four
 * fields may be null.
 */
data class UserInfo(
    val id: Int,
    val nickname: String,
    val phone: String,
    val fans: Int,
    val attention: Int,
    val like: Int,
    val gift_bless: Int,
    val buy_bless: Int,
    val hallnum: Int,
    val hallfocus: Int,
    /**
     * vip等级
     */
    val vip_level: Int,
    var third_bind:Int,
    val vip_valid:String,
    var avatar:String,
    val gender:Int,
    val province_id:Int,
    val city_id:Int,
    val area_id:Int,
    val province_name:String,
    val city_name:String,
    val area_name:String,
    val openid:String,
    val vip_name:String?,
    val vip_kind:Int?,
    val vip_valid_stamp:Long?,
    val from_uid:Int?
): Serializable
