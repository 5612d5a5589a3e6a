/*
 * Carries one payment round trip across the activity's lifetime. A tap asks PayPresenter to create
 * an order for the item, and onDataCallBack turns the returned WxPayInfo into a PayReq and hands
 * it to WeChat. Each onResume afterwards asks for that order's status until orderStatus reports it
 * paid and the activity finishes with RESULT_OK.
 */
package com.jalrira.othermiss.pay

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.KeyCode
import com.jalrira.othermiss.R
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 支付: orders item_id over WeChat, then asks the server whether the order was paid.
 */
class TestPayActivity : BaseMVPActivity<PayModel, TestPayActivity, PayPresenter>(), IPayView, View.OnClickListener {

    private var api: IWXAPI? = null
    private var itemId: String? = null
    /**
     * Null until the pay info arrives, so resumes before that send no status query.
     */
    private var orderSn: String? = null

    override fun getContentView(): Int = R.layout.activity_test_pay

    override fun initModel(): PayModel = PayModel()

    override fun initPresenter(): PayPresenter = PayPresenter()

    override fun initView(): TestPayActivity = this

    override fun initData() {
        itemId = intent.getStringExtra(KeyCode.EXTRA_KEY_PAY_ITEM_ID)
        api = WXAPIFactory.createWXAPI(this, APP_ID, false)
        api?.registerApp(APP_ID)
    }

    override fun initViews() {
        // The extra is divided by 100, so 1999 shows as ¥19.99 and a missing extra as ¥0.0.
        findViewById<TextView>(R.id.tv_pay_price).text = "¥" + intent.getIntExtra(KeyCode.EXTRA_KEY_PAY_PRICE, 0).toDouble() / 100
        findViewById<TextView>(R.id.tv_pay).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val id = itemId
        if (id.isNullOrEmpty()) {
            showToast("请选择")
            return
        }
        getPresenter()?.sendPay(id)
    }

    override fun onResume() {
        super.onResume()
        orderSn?.let { getPresenter()?.getOrderStatus(it) }
    }

    override fun onDataCallBack(what: Int, obj: Any?) {
        if (what != PayPresenter.KEY.request_code_pay || obj !is WxPayInfo) return
        orderSn = obj.order_sn
        val req = PayReq()
        req.appId = obj.appid
        req.partnerId = obj.partnerid
        req.prepayId = obj.prepayid
        req.packageValue = obj.packageName
        req.nonceStr = obj.noncestr
        req.timeStamp = obj.timestamp
        req.sign = obj.sign
        // When WeChat is not installed, sendReq is not called; that case and a rejected request
        // show the same toast.
        if (api?.isWXAppInstalled != true || api?.sendReq(req) != true) showToast("请先安装微信")
    }

    override fun orderStatus(isSuccess: Boolean) {
        if (!isSuccess) {
            // orderSn is kept, so the next resume queries the same order again.
            showToast("订单未支付")
            return
        }
        setResult(RESULT_OK, Intent().putExtra(KeyCode.EXTRA_KEY_ORDER_PAY_STATUS, true))
        finish()
    }

    companion object {
        const val APP_ID = "YOUR_WX_APP_ID"
    }
}
