/*
 * Carries one background music choice; music_url, music_cover and isPlay can be reassigned after
 * creation.
 */
package com.jalrira.base.data

import java.io.Serializable

data class Bgmusics(
    val key: String,
    val value: String,
    var music_url: String,
    val music_desc: String,
    val music_used_times: Int,    // 使用人数
    var music_cover: String,
    var isPlay: Boolean,        // 是否正在播放

) : Serializable
