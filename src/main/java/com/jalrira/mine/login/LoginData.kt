/*
 * Tokens and binding details returned by a successful login.
 */
package com.jalrira.mine.login

data class LoginData(
    val access_token:String,
    val token_type:String,
    val im_token:String,
    val third_bind:Int,
    val openid:String
)
