/*
 * Sends three payment POST requests and hands each parsed reply back through an IPayPresenter.
 * Each method builds an HttpProxy request and names the expected body type in getDataType. The
 * callback's onData then forwards the result. sendPayRequest and sendOrderStatus call showLoading
 * with a message before sending and call the no-argument showLoading in onComplete. The test
 * request reads the response as plain text and copies its JSON keys into a WxPayInfo by hand.
 */
package com.jalrira.othermiss.pay

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import com.jalrira.network.OtherException
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Type

class PayModel : BaseModel() {

    /**
     * Asks for a purchase of itemId through channel; the parsed RequestWxPayInfo goes to
     * listener.payRequest.
     */
    fun sendPayRequest(channel: String, itemId: String, listener: IPayPresenter) {

        listener.showLoading("加载中...")
        HttpProxy<Any>()
            .createBuilder()
            .setUrl("https://api.payserver.example/api/v1/buyItemsByRmb")
            .putParams("item_id", itemId)
            .putParams("channel", channel)
            .setMethod(HttpMethod.POST)
            .setCallback(object : BaseApiCallback<RequestWxPayInfo>() {
                // The anonymous TypeToken subclass keeps the generic type at runtime, so the
                // callback can report RequestWxPayInfo as the target type.
                override fun getDataType(): Type {
                    return object : TypeToken<RequestWxPayInfo>() {

                    }.type
                }

                override fun onData(data: RequestWxPayInfo) {
                    listener.payRequest(data)
                }


                // The base completion handling runs first, then the no-argument showLoading
                // follows the one called before sending.
                override fun onComplete() {
                    super.onComplete()
                    listener.showLoading()
                }
            })
            .build()
            .execute()
    }

    /**
     * Unlike the other two requests, this one makes no showLoading calls.
     */
    fun sendTestPayRequest(listener: IPayPresenter) {
        HttpProxy<Any>().createBuilder().setMethod(HttpMethod.POST)
            .setUrl("https://api.payserver.example/api/getAppPay")
            .setOriginData(true)
            .setCallback(object : BaseApiCallback<String>() {

                // The body type is String, so onData gets text and parses the JSON itself.
                override fun getDataType(): Type {
                    return object : TypeToken<String>() {

                    }.type
                }

                override fun onData(data: String) {
                    val wxPayInfo = WxPayInfo()
                    try {
                        // JSONObject throws JSONException if data is not a JSON object; optString
                        // does not throw for missing keys.
                        val jsonObj = JSONObject(data)
                        // 预遍历需要的数据
                        val appId: String = jsonObj.optString("appid")
                        val partnerId: String = jsonObj.optString("partnerid")
                        val prepayId: String = jsonObj.optString("prepayid")
                        val nonceStr: String = jsonObj.optString("noncestr")
                        val timeStamp: String = jsonObj.optString("timestamp")
                        // The server key is package, and it is stored in packageName; order_sn is
                        // never set on this path.
                        val packageValue: String = jsonObj.optString("package")
                        val sign: String = jsonObj.optString("sign")
                        wxPayInfo.appid = appId
                        wxPayInfo.partnerid = partnerId
                        wxPayInfo.prepayid = prepayId
                        wxPayInfo.noncestr = nonceStr
                        wxPayInfo.timestamp = timeStamp
                        wxPayInfo.packageName = packageValue
                        wxPayInfo.sign = sign
                        listener.payTestRequest(wxPayInfo)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        // A parse failure is rethrown as OtherException, so
                        // listener.payTestRequest is not called for that reply.
                        throw OtherException("解析异常")
                    }
                }


            }).build()
            .execute()
    }

    /**
     * Asks the server for the status of orderSn. The result goes to listener.orderNotify.
     */
    fun sendOrderStatus(orderSn: String, listener: IPayPresenter) {
        // The loading call comes before the request is built, and onComplete follows it with the
        // no-argument showLoading.
        listener.showLoading("加载中...")
        HttpProxy<Any>()
            .createBuilder()
            .setUrl("https://api.payserver.example/api/v1/order-notify")
            .putParams("order_sn", orderSn)
            .setMethod(HttpMethod.POST)
            .setCallback(object : BaseApiCallback<OrderStatus>() {
                override fun getDataType(): Type {
                    return object : TypeToken<OrderStatus>() {

                    }.type
                }

                override fun onData(data: OrderStatus) {
                    listener.orderNotify(data)
                }


                override fun onComplete() {
                    super.onComplete()
                    listener.showLoading()
                }
            })
            .build()
            .execute()
    }
}
