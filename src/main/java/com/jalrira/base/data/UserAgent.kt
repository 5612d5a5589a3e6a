/*
 * Records a client's device brand, device model and download channel.
 */
package com.jalrira.base.data

data class UserAgent(
    val device_brand: String,   // 手机品牌
    val device_model: String,   // 手机型号
    val down_type: String // 下载渠道
)
