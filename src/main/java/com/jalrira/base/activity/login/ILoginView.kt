/*
 * View contract for phone login: it exposes the entered number, code and terms consent, and shows
 * the countdown and success results.
 */
package com.jalrira.base.activity.login

import com.jalrira.base.IBaseView

interface ILoginView:IBaseView {
    val phoneNumber:String
    val phoneCode:String
    val termsCheck:Boolean
    fun tipTerms()
    fun setGetCodeEnable(enable:Boolean)
    fun setGetCodeText(time:Int)
    fun onVerifyCodeSuccess()
    fun onLoginSuccess(data: LoginData)
}
