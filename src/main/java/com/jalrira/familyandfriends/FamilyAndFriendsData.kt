/*
 * Holds one member of a memorial's family-and-friends group, with fields named after the server's
 * JSON keys.
 */
package com.jalrira.familyandfriends

data class FamilyAndFriendsData(
    val add_time: Int,
    val avatar: String ,
    val bless: Int,
    val color: String ,
    val fortune: Int,
    val id: Int,
    val if_admin: Int,
    val mh_id: Int,
    val nickname: String ,
    val od_relation: String ,
    val realname: String ,
    val relation_name: String ,
    val total_sacrifice: Int,
    val user_id: Int
)
