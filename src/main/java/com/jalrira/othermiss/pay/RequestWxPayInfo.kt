/*
 * Reply of buyItemsByRmb; PayPresenter forwards only data and ignores is_pay.
 */
package com.jalrira.othermiss.pay

data class RequestWxPayInfo(
    val is_pay: Int,
    val data: WxPayInfo
)
