/*
 * Runs the phone-and-code login screen. The view exposes its fields through the ILoginView
 * properties and forwards taps to the presenter. The presenter calls back to toggle the code
 * button, show the countdown seconds, prompt about the terms and report success. The optional
 * openid extra goes to toLogin, and an empty string is passed when it is absent. On success the
 * token is stored, LoginHelper is told, and the screen closes, while the WeChat button sends an
 * authorization request to the WeChat app instead.
 */
package com.jalrira.base.activity.login

import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.LoginHelper
import com.jalrira.base.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Phone + SMS code login; extra "openid" binds an unbound WeChat account. Also starts WeChat login.
 */
class LoginActivity : BaseMVPActivity<LoginModel, LoginActivity, LoginPresenter>(), ILoginView {

    override val phoneNumber: String
        get() = findViewById<EditText>(R.id.et_phone).text.toString().trim()
    override val phoneCode: String
        get() = findViewById<EditText>(R.id.et_code).text.toString().trim()
    override val termsCheck: Boolean
        get() = findViewById<CheckBox>(R.id.cb_terms).isChecked

    override fun getContentView() = R.layout.activity_login

    override fun initModel() = LoginModel()

    override fun initPresenter() = LoginPresenter()

    override fun initView() = this

    override fun initData() {
        LoginHelper.setLoginActivity(this)
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener { getPresenter()?.sendCode() }
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            getPresenter()?.toLogin(intent.getStringExtra("openid") ?: "")
        }
        findViewById<TextView>(R.id.tv_wechat).setOnClickListener { weChatLogin() }
    }

    /**
     * Shows a toast and stops when WeChat is not installed. Otherwise it asks for the
     * snsapi_userinfo scope with state "login", and the reply is not handled in this class.
     */
    private fun weChatLogin() {
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        api.registerApp("YOUR_WECHAT_APP_ID")
        if (!api.isWXAppInstalled) {
            showToast("未安装微信")
            return
        }
        api.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "login"
        })
    }

    override fun tipTerms() {
        showToast("请先阅读并同意用户协议和隐私政策")
    }

    /**
     * Disabling the button keeps its text, so setGetCodeText can fill it with the countdown, and
     * enabling it restores the default label.
     */
    override fun setGetCodeEnable(enable: Boolean) {
        val view = findViewById<TextView>(R.id.tv_get_code)
        view.isEnabled = enable
        if (enable) view.text = "获取验证码"
    }

    override fun setGetCodeText(time: Int) {
        findViewById<TextView>(R.id.tv_get_code).text = "${time}s"
    }

    /**
     * The countdown starts only after this success callback, so it begins once the presenter
     * reports that the code was sent.
     */
    override fun onVerifyCodeSuccess() {
        showToast("验证码已发送")
        getPresenter()?.startCountDown()
    }

    override fun onLoginSuccess(data: LoginData) {
        showToast("登录成功")
        LoginHelper.saveUserToken(data.access_token)
        LoginHelper.onLogin()
        finish()
    }
}
