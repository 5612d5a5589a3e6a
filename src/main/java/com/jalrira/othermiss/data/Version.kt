/*
 * An immutable record of a version's id, name, number, url, tips and force_update flag.
 */
package com.jalrira.othermiss.data

data class Version(
    val force_update: Int,
    val id: Int,
    val tips: String,
    val version_name: String,
    val version_no: String,
    val version_url: String
)
