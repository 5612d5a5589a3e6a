/*
 * Callbacks the login model invokes when a code request or a login succeeds.
 */
package com.jalrira.base.activity.login

interface ILoginPresenter {
    fun getVerifyCode(key: String)
    fun loginSuccess(data: LoginData)
}
