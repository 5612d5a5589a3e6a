/*
 * Holds one entry of the apply list, which Gson fills from the response, so field names must match
 * the response keys.
 */
package com.jalrira.familyandfriends.verify

data class VerifyData(
        val apply_time: Int,
        val avatar: String,
        val color: String,
        val id: Int,
        val mh_id: Int,
        val nickname: String,
        val od_relation: String,
        val realname: String,
        val relation_name: String,
        val user_id: Int
)
