/*
 * Screen contract for login. The presenter reads the phone number, the code and the two agreement
 * checkboxes from it, and sends back the countdown state, the code-sent notice, prompts about the
 * terms and the login result.
 */
package com.jalrira.mine.login

import com.jalrira.base.IBaseView

interface ILoginView : IBaseView {


    /**
     * 一键登录第一次可使用的手机号
     */
    fun showPhoneNumber(mobileNumber: String)


    /**
     * 返回验证码请求发出情况
     */
    fun onVerifyCodeSuccess()

    /**
     * 设置获取验证码倒计时 false 不可点击
     */
    fun setGetCodeEnable(enable:Boolean)

    /**
     * 设置获取验证码文字倒计时情况
     */
    fun setGetCodeText(time: Int)


    /**
     * 获取要登录的手机号
     */
    fun getPhoneNumber():String

    /**
     * 获取验证码
     */
    fun getPhoneCode():String

    /**
     * 用户协议
     */
    fun tipTerms()

    /**
     * 获取一键登录是否同意协议指定
     */
    fun getTermsQuickCheck():Boolean


    /**
     * 快捷登录协议
     */
    fun tipQuickTerms()

    /**
     * 获取普通登录是否同意协议指定
     */
    fun getTermsCheck():Boolean


    /**
     * 返回登录结果数据
     */
    fun onLoginSuccess(data: LoginData)
}
