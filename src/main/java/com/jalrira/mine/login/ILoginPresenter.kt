/*
 * Presenter contract for requesting a verification code and receiving quick or normal login
 * results.
 */
package com.jalrira.mine.login

interface ILoginPresenter {

    fun getVerifyCode(key: String)

    fun loginQuickSuccess(data: LoginData)

    fun loginSuccess(data: LoginData)
}
