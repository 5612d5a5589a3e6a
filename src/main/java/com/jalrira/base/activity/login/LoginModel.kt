/*
 * Issues the login-related POST requests: sending a verification code, logging in by phone with
 * that code, and one-click login. Each one builds a request through HttpProxy and registers a
 * BaseApiCallback whose getDataType supplies the Gson type for parsing. It then forwards the
 * parsed result to a listener. Both the phone login and the one-click login send the stored pmcode
 * and a JSON user agent built from the device brand, model and channel name.
 */
package com.jalrira.base.activity.login

import android.os.Build
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.base.OtherMissApplication
import com.jalrira.base.data.UserAgent
import com.jalrira.base.util.SPUtil
import com.jalrira.base.util.SystemUtil
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import com.jalrira.network.HttpRequest
import com.jalrira.network.log.LogUtil
import java.lang.reflect.Type

class LoginModel:BaseModel() {

    /**
     * Requests a login-type code for the number; on success the returned key goes to
     * listener.getVerifyCode, which stores it for later use by sendLogin.
     */
    fun sendCode(phoneNumber:String,listener: ILoginPresenter) {
        LogUtil.d("LoginModel->sendCode"+phoneNumber)
        HttpProxy<VerificationCodeData>().createBuilder()
            .setUrl("https://api.service.example/api/v1/verificationCodes")
            .setMethod(HttpMethod.POST)
            .putParams("phone",phoneNumber)
            .putParams("type","login")
            .setCallback(object :BaseApiCallback<VerificationCodeData>(){
                override fun onData(data: VerificationCodeData) {
                    listener.getVerifyCode(data.key)
                }

                override fun getDataType(): Type {
                    // The anonymous TypeToken subclass keeps the generic type, so the response
                    // body parses as VerificationCodeData.
                    return object : TypeToken<VerificationCodeData>() {}.type
                }
            }).build().execute()

    }
    /**
     * Phone login sends pmcode, the user agent and the key and code pair obtained through
     * sendCode; the type placeholder in the path is replaced with the phone login kind.
     */
    fun sendLogin(phoneNumber:String,phoneCode:String,codeKey:String,openid:String,listener: ILoginPresenter) {
        val agent = UserAgent(Build.BRAND,Build.MODEL,SystemUtil.getChannelName(OtherMissApplication.Constant.context)!!)
        LogUtil.d("LoginModel->sendCode"+phoneNumber)
        val builder : HttpRequest.Builder<LoginData> = HttpProxy<LoginData>().createBuilder()
            .setUrl("https://api.service.example/api/v1/socials/type/authorizationssocials".replace("type","phone"))
            .setMethod(HttpMethod.POST)
            .putParams("pmcode", SPUtil.getPmCode())
            .putParams("user_agent",Gson().toJson(agent))
            .putParams("verification_key",codeKey)
            .putParams("verification_code",phoneCode)
        // A non-empty openid adds openid and third=1 to the same request, while an empty one sends
        // a plain phone login.
        if(openid.isNotEmpty()){
            builder.putParams("openid",openid)
            builder.putParams("third",1)
        }
        builder.setCallback(object :BaseApiCallback<LoginData>(){

                override fun onData(data: LoginData) {
                    listener.loginSuccess(data)
                }

                override fun getDataType(): Type {
                    return object : TypeToken<LoginData>() {}.type
                }
            }).build().execute()
    }
    object Other {

        /**
         * One-click login takes the two tokens from the caller and reports through its own
         * listener rather than ILoginPresenter.
         */
        fun sendQuickRequest(
            ydToken:String,
            accessCode:String,
            listener: OnQuickLoginSuccess
        ) {
            ToastUtils.show(SPUtil.getPmCode())
            val agent = UserAgent(Build.BRAND,Build.MODEL,SystemUtil.getChannelName(OtherMissApplication.Constant.context)!!)
            HttpProxy<LoginData>().createBuilder()
                .setUrl("https://api.service.example/api/v1/socials/type/authorizationssocials".replace("type","oneclick"))
                .setMethod(HttpMethod.POST)
                .putParams("pmcode",SPUtil.getPmCode())
                .putParams("user_agent",Gson().toJson(agent))
                .putParams("accessToken",accessCode)
                .putParams("token",ydToken)
                .setCallback(object :BaseApiCallback<LoginData>(){

                    override fun onData(data: LoginData) {
                        listener.loginQuickSuccess(data)
                    }

                    override fun getDataType(): Type {
                        return object : TypeToken<LoginData>() {}.type
                    }
                }).build().execute()
        }

        interface OnQuickLoginSuccess {
            fun loginQuickSuccess(data: LoginData)
        }
    }
}
