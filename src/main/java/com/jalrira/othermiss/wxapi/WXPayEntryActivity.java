/*
 * Receives WeChat Pay callbacks. On each launch or new intent, the intent is handed to a WeChat
 * API object, created in onCreate with TestPayActivity's app id, which calls back onReq or onResp
 * on this activity. onResp logs the response as JSON, shows a cancel, success or failure toast
 * chosen by the error code, and closes the activity.
 */
package com.jalrira.othermiss.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.jalrira.network.log.LogUtil;
import com.jalrira.othermiss.pay.TestPayActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册APPID
        api = WXAPIFactory.createWXAPI(this, TestPayActivity.APP_ID, false);
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent matching the intent just handled; api must
        // already exist from onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * 接收微信发来的请求
     *
     * @param baseReq
     */
    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.d("onReq" + JSONObject.toJSON(baseReq));
    }

    /**
     * 支付请求响应结果
     *
     * @param baseResp
     */
    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.d("onResp" + JSONObject.toJSON(baseResp));
        // Only -2 and 0 get their own messages; any other code is reported as a failure.
        if (baseResp.errCode == -2) {

            ToastUtils.show("支付取消");
        } else if (baseResp.errCode == 0) {
            ToastUtils.show("支付成功");

        } else {
            ToastUtils.show("支付失败");
        }
        finish();
    }
}
