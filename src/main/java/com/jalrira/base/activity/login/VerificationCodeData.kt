/*
 * Code-request response; its key is later sent along with the entered code to log in.
 */
package com.jalrira.base.activity.login

data class VerificationCodeData constructor(
    val key:String,
    val expired_at:String
) {
}
