/*
 * Connects TestPayActivity to PayModel. Its public methods start requests, and the IPayPresenter
 * callbacks post results to the view through runOnUI, tagged with KEY codes.
 */
package com.jalrira.othermiss.pay

import com.jalrira.base.BasePresenter

class PayPresenter : BasePresenter<PayModel, TestPayActivity>(), IPayPresenter {

    fun sendTestRequest() {
        getModel()?.sendTestPayRequest(this)
    }

    fun sendPay(id: String) {
        // The channel is always wx.
        getModel()?.sendPayRequest("wx", id, this)
    }

    override fun payRequest(data: RequestWxPayInfo) {
        getView()?.runOnUI {
            // Only the nested WxPayInfo reaches the view, and is_pay is dropped. getView() is read
            // again inside the block, so a view that is gone by then gets no call.
            getView()?.onDataCallBack(KEY.request_code_pay, data.data)
        }
    }


    override fun payTestRequest(data: WxPayInfo) {
        getView()?.runOnUI {
            getView()?.onDataCallBack(KEY.request_code_test, data)
        }
    }

    override fun orderNotify(data: OrderStatus) {
        getView()?.runOnUI {
            getView()?.orderStatus(data.is_success)
        }
    }

    fun getOrderStatus(orderSn: String) {
        getModel()?.sendOrderStatus(orderSn, this)
    }

    /**
     * These codes let onDataCallBack tell test results apart from purchase results.
     */
    object KEY {
        const val request_code_test = 323
        const val request_code_pay = 343
    }
}
