/*
 * Holds one memorial record with its owner, linked people, background, music and offering tallies.
 * The class and its nested types implement Serializable, because Java serialization of an instance
 * needs every object it holds to be serializable too.
 */
package com.jalrira.base.memorial

import com.jalrira.base.data.MemorialRequestData
import com.jalrira.base.data.UserInfo
import java.io.Serializable

/**
 * Only selected, the two info objects and persons are var, so they can be changed after
 * construction; selected starts false.
 */
data class MemorialPeople(
    val id: Int,
    val mh_title: String,  //标题
    val mh_type: String,
    val owner_uid: Int,    //所有者用户ID
    val nickname: String,  //所有者名称
    val avatar: String?,
    val mh_kind: String,
    val mh_bg_no: String,  //背景编号
    val mh_music_no: String,//音乐编号
    val mh_pic: String?,
    val mh_date: String,
    val fortune: Int,
    val fans: Int,         //粉丝
    val is_delete: Int,
    var selected: Boolean = false,
    var mh_bg_no_info:MH_BG_NO_INFO?,
    var mh_music_no_info:MH_MUSIC_NO_INFO?,
    var persons: List<MemorialRequestData.Person>,
    val wreath: Count,
    val candle: Count,
    val incense: Count,
    val is_focus: Int,
    val owner: UserInfo,
    val share_link: String?,
    val is_in:Int

) : Serializable {
    /**
     * bg_url is var, so it can be replaced after construction.
     */
    data class MH_BG_NO_INFO(
        val bg_name: String,
        val bg_desc: String,
        var bg_url: String
    ) : Serializable
    data class MH_MUSIC_NO_INFO(
        val music_name: String,
        val music_cover: String,
        val music_url: String
    ) : Serializable

    /**
     * Pairs an item id with its times count, used for wreath, candle and incense.
     */
    data class Count(
        val item_id: String,
        val times: Int
    ) : Serializable
}
