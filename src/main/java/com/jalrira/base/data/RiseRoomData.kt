/*
 * Holds one record's dates, countdown bounds, voice and text messages and a RisePrayType tag; Java
 * serialization also needs non-null user and mh values to be serializable.
 */
package com.jalrira.base.data

import java.io.Serializable

data class RiseRoomData(
    val id: Int,
    val mh_id: Int,
    val opt_uid: Int,
    val start_date: String,
    val end_date: String,
    val up_extra: String,
    val up_tags: RisePrayType,
    val voice_msg: String,
    val text_msg: String,
    val created_at: String,
    val user: UserInfo?,
    val mh: MemorialRequestData.Person?,
    val countdown_start: String,
    val countdown_end: String
) : Serializable {

}
