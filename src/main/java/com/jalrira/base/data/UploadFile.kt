/*
 * Describes an uploaded file's path, type, owning user id and timestamps.
 */
package com.jalrira.base.data

data class UploadFile(
    val path: String,
    val type: String,
    val user_id: Int,
    val updated_at: String,
    val created_at: String
)
