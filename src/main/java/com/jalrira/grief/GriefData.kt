/*
 * Holds one grief entry: like count and state, timestamp, text, relation name, an optional user
 * and an optional person.
 */
package com.jalrira.grief

import com.jalrira.base.data.MemorialRequestData
import com.jalrira.base.data.UserInfo

data class GriefData(val id: Int, val liked: Int, val opt_uid: Int, val add_time: Long, val mornings: String, val is_like: Boolean, val relation_name: String,  val user: UserInfo?, val mh: MemorialRequestData.Person?)
