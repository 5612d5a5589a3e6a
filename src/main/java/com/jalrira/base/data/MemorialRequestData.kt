/*
 * Holds a memorial request as a data class, with a nested Person type for each person listed in
 * it. Both classes implement java.io.Serializable, so a whole request, including its person list,
 * can go through Java serialization. Every Person field is nullable and defaults to null, so any
 * subset can be set by named arguments.
 */
package com.jalrira.base.data

import java.io.Serializable

/**
 * equals, hashCode and copy cover all six constructor properties, and compare persons element by
 * element. Person declares mh_pic, life_stroy and die_age as var, so changing them after
 * construction also changes the request's equality and hash results.
 */
data class MemorialRequestData(
    val id: Int?,
    val mh_kind: String,
    val mh_bg_no: String,
    val mh_music_no: String,
    val persons: List<Person>?,
    val hall_id: Int? = null
) : Serializable {


    /**
     * Must stay Serializable, because the outer class holds a list of these and Java serialization
     * throws NotSerializableException otherwise.
     */
    data class Person(
        val id: Int? = null,
        val mh_title: String? = null,
        val mh_type: String? = null,
        val owner_uid: Int? = null,
        val mh_kind: String? = null,
        var mh_pic: String? = null,
        val mh_date: String? = null,
        val mh_id: Int? = null,
        val dd_name: String? = null,
        val dd_avatar: String? = null,
        val dd_gender: Int? = null,
        val dd_birthday: String? = null,
        val dd_deathday: String? = null,
        val is_lunar: Int? = null,
        val birth_provid: Int? = null,
        val birth_cityid: Int? = null,
        val birth_areaid: Int? = null,
        val birth_full_name: String? = null,
        val bury_form: String? = null,
        val bury_provid: Int? = null,
        val bury_cityid: Int? = null,
        val bury_areaid: Int? = null,
        val bury_full_name: String? = null,
        val bury_pos_id: String? = null,
        val bury_addr: String? = null,
        val death_cause: String? = null,
        val death_cause_name: String? = null,
        val od_relation: String? = null,
        val od_relation_name: String? = null,
        var life_stroy: String? = null,
        var die_age: String? = null,
        val dd_birthday_lunar: String? = null,
        val dd_deathday_lunar: String? = null,
        val dd_birthday_lunar_string: String? = null,
        val dd_deathday_lunar_string: String? = null,
        val name: String? = null,
        val dd_id: Int? = null
    ) : Serializable

}
