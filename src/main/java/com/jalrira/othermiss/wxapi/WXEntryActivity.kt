/*
 * Turns WeChat Open SDK results into app actions. Incoming intents are passed to the SDK through
 * handleIntent, which calls back onReq or onResp on this activity. Responses are split by type
 * into share results and login authorization results. A successful share is reported to the
 * server. A successful authorization either binds WeChat to the current account or logs in with
 * the returned code, depending on the request's state. The activity shows no UI of its own and
 * closes itself once it has handled a share or login result.
 */
package com.jalrira.othermiss.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.LoginHelper
import com.jalrira.base.activity.login.LoginData
import com.jalrira.mine.personal.PersonalInformationActivity
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import com.jalrira.network.log.LogUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.lang.reflect.Type

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Created and registered in onCreate; onNewIntent depends on that having run, which is why it
     * uses non-null assertions.
     */
    private var api: IWXAPI? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        api!!.registerApp("YOUR_WX_APP_ID")

        try {
            val intent = getIntent()
            // The SDK decodes the intent and calls onReq or onResp. An exception here is only
            // printed, so the activity still finishes creating.
            api!!.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the newest SDK callback rather
        // than the launch intent.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {

    }

    override fun onResp(resp: BaseResp) {
        LogUtil.d("resp.errCode:" + resp.errCode + ";errType" + resp.type);
        LogUtil.d("WXEntry"+Gson().toJson(resp))

        // type 1: login authorization, type 2: share message
        when(resp.type){
            1-> {onRespAuth(resp)}
            2-> {onRespShare(resp)}

        }
    }
    private fun onRespShare(resp: BaseResp){
        when(resp.errCode){
            BaseResp.ErrCode.ERR_OK-> {
                // Posts the share report and does not wait for it: finish below runs at once, and
                // LoginHelper.onShare is called only if the server returns data.
                HttpProxy<Any>().createBuilder().setUrl("https://app.example/api/v1/share_install").setMethod(HttpMethod.POST).setCallback(object :
                    BaseApiCallback<Any>(){
                    override fun onData(data: Any) {
                      LoginHelper.onShare()

                    }

                    override fun getDataType(): Type {
                        return object : TypeToken<Any>() {}.type
                    }

                }).build().execute()
            }


            BaseResp.ErrCode.ERR_AUTH_DENIED-> {ToastUtils.show("分享失败")}
            BaseResp.ErrCode.ERR_USER_CANCEL->{ToastUtils.show("分享取消")}
        }
      // Runs for every error code, including codes with no toast, so any share result closes the
      // activity.
      finish()
    }
    /**
     * Only ERR_OK is acted on; any other login result, such as a cancel or a denial, closes the
     * activity.
     */
    private fun onRespAuth(resp: BaseResp){

        if(resp.errCode == BaseResp.ErrCode.ERR_OK){
            var authResp =
                resp as SendAuth.Resp
            var code = authResp.code;
            Log.d("WXEntryActivity",code)
            var map = LinkedHashMap<String,Any>()

            Log.d("WXEntryActivity","authResp.state${authResp.state}")
            // The state set on the authorization request selects the flow. "bind" links WeChat to
            // the signed-in account; anything else, including null, logs in.
            if(authResp.state.equals("bind")) {

                map.put("third", 1)
                map.put("code", code)
                HttpProxy<Any>().createBuilder().setUrl("https://app.example/api/v1/mine/thirdBind")
                    .setMethod(HttpMethod.POST)
                    .putParams("code",code)
                    .putParams("type","bind")
                    .setCallback(object : BaseApiCallback<Any>() {
                        public override fun onData(data: Any) {
                            // Updates the personal information screen's static row and cached user
                            // so the binding shows without a reload. il_wechat may be null, while
                            // userInfo is asserted non-null.
                            PersonalInformationActivity.il_wechat?.setNextText("已绑定")
                            PersonalInformationActivity.userInfo!!.third_bind = 1
                        }

                        override fun getDataType(): Type {
                            return object : TypeToken<Any>() {}.type
                        }

                    })
                    .build().execute()
                // Closes right away, so the bind callback above may run after this activity has
                // finished.
                finish()
            }else{

                map.put("func", 1)
                map.put("keycode", code)
                var url = "https://app.example/api/v1/socials/type/authorizationssocials".replace("type",
                    "wechat")
                HttpProxy<LoginData>().createBuilder().setUrl(url).setMethod(HttpMethod.POST)
                    .putParams("keycode",code)
                    .setCallback(object : BaseApiCallback<LoginData>() {
                        public override fun onData(data: LoginData) {

                            // Moves to the main thread before showing toasts and finishing
                            // activities.
                            runOnUiThread{
                          // A third_bind of 1 means the WeChat account already maps to a user, so
                          // the token is stored and login completes. Otherwise the current login
                          // flow is closed and the openid is passed to a new
                          // LoginHelper.startLogin call.
                          if(data.third_bind==1){
                              ToastUtils.show("登录成功");
                              LoginHelper.saveUserToken(data.access_token)
                              LoginHelper.onLogin();
                              finish()
                              LoginHelper.finishLogin();


                          }else {
                              var params = LinkedHashMap<String,Any>()
                              params.put("openid",data.openid)
                              finish()
                              LoginHelper.finishLogin();
                              LoginHelper.startLogin( true,params )
                          }
                         }
                        }

                        override fun getDataType(): Type {
                            return object : TypeToken<LoginData>() {}.type
                        }


                    })
                    .build()
                    .execute()
            }
        } else {
            // Cancelled, denied or failed authorizations close the activity without a message.
            finish()
        }
    }

}
