/*
 * Serializable record that joins a person and a user.
 */
package com.jalrira.base.data

import java.io.Serializable

/**
 * As a plain class, equality is identity, and serializing an instance needs RisePrayType, Person
 * and UserInfo to be serializable too.
 */
class PrayData(
        val id: Int,
        val mh_id: Int,
        val opt_uid: Int,
        val end_date: String,
        val start_date: String,
        val bless_kind: RisePrayType,
        val voice_msg: String,
        val text_msg: String,
        val created_at: String,
        val mh: MemorialRequestData.Person,
        val user: UserInfo
) : Serializable
