/*
 * Models one notification record with its timestamps, read state (null read_at means unread) and a
 * nested payload holding title, text, object id and sender.
 */
package com.jalrira.message

data class MessageData(
    var create_time: String,
    val created_at: String,
    val data: Data,
    val id: String,
    val notifiable_id: Int,
    val notifiable_type: String,
    var read_at: String?,
    val type: String,
    val update_time: String,
    val updated_at: String
) {
    data class Data(
        val message: String,
        val obj_id: Int,
        val title: String,
        val user: User
    ) {
        data class User(
            val avatar: String,
            val nickname: String
        )
    }
}
