/*
 * Payment parameters from either request. The test path fills every field except order_sn, which
 * stays null.
 */
package com.jalrira.othermiss.pay

data class WxPayInfo(

    var appid: String? = null,
    var partnerid: String? = null,
    var prepayid: String? = null,
    var packageName: String? = null,
    var noncestr: String? = null,
    var timestamp: String? = null,
    var sign: String? = null,
    var order_sn: String? = null
)
