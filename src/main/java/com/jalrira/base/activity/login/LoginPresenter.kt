/*
 * Validates login form input and drives the phone login flow: sendCode requests a code,
 * getVerifyCode stores the returned key and disables the code button, and startCountDown
 * re-enables the button after 60 seconds. toLogin sends the login only once the number, key, code
 * and terms consent are all present. Success callbacks are posted to the UI thread.
 */
package com.jalrira.base.activity.login

import android.os.CountDownTimer
import com.fm.openinstall.OpenInstall
import com.jalrira.base.BasePresenter
import com.jalrira.network.log.LogUtil

class LoginPresenter:BasePresenter<LoginModel,LoginActivity>(),ILoginPresenter {
    var timer:CountDownTimer?=null
    private var verificationKey:String = ""


    fun sendCode() {
        LogUtil.d("点击了发送验证码按钮")
        getView()?.run {
            val number = phoneNumber
            if(number == ""){
                showToast("请输入手机号")
                return
            }
            // Only the length is checked: any 11-character input is sent, and any other length
            // gets a format toast.
            if(number.length==11){
                getModel()?.sendCode(number,this@LoginPresenter)
            }else{
                showToast("手机号格式有误")
            }
        }
    }
    fun toLogin(openid:String) {
        getView()?.run {
            val number = phoneNumber
            if(number == ""){
                showToast("请输入手机号")
                return
            }
            // verificationKey is set only in getVerifyCode, so login stays blocked until a code request
            // has succeeded.
            if(verificationKey == ""){
                showToast("请先获取验证码")
                return
            }
            val code = phoneCode
            if(code == ""){
                showToast("请输入验证码")
                return
            }
            if(!termsCheck){
                tipTerms()
                return
            }
            // openid is passed through unchanged; an empty value gives a plain phone login in
            // LoginModel.sendLogin.
            getModel()?.sendLogin(number,code,verificationKey,openid,this@LoginPresenter)
        }
    }
    override fun getVerifyCode(key: String) {
        verificationKey = key
        getView()?.run {
            runOnUI {
                getView()?.onVerifyCodeSuccess()
                getView()?.setGetCodeEnable(false)
            }
        }
    }

    override fun loginSuccess(data: LoginData) {
       getView()?.run {
           runOnUI {
               getView()?.onLoginSuccess(data)
               // Registration is reported on each login success, inside the same UI-thread block
               // as the view callback.
               OpenInstall.reportRegister()
           }

       }
    }

    fun startCountDown() {
        // The timer is built once and reused on later calls.
        if(timer == null){
            timer = object :CountDownTimer(60*1000,1000){
                override fun onTick(millisUntilFinished: Long) {
                    getView()?.run {
                        // Remaining milliseconds are shown as whole seconds; for example, 45800 ms
                        // displays 45.
                        setGetCodeText((millisUntilFinished/1000).toInt())
                    }
                }

                override fun onFinish() {
                    getView()?.run {
                        setGetCodeEnable(true)
                    }
                }

            }
        }
        timer?.start()
    }

}
