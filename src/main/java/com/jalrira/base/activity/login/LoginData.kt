/*
 * Login response holding access and IM tokens plus third-party binding fields.
 */
package com.jalrira.base.activity.login

data class LoginData constructor(
    val access_token:String,
    val token_type:String,
    val im_token:String,
    val third_bind:Int,
    val openid:String,
){
}
