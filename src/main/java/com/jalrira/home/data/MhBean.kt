package com.jalrira.home.data

/**
 * 默认的亡灵数据
 */
class MhBean(val mh_id: String, val mh_type: String)
