/*
 * Sends the coupon screen's three network requests through HttpProxy and reports each successful
 * response to the ICouponPresenter passed in. Each method builds and executes its request and then
 * returns at once; results arrive later in the callback's onData.
 */
package com.jalrira.memorialhall.coupon

import android.text.TextUtils

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.activity.list.BaseListModel
import com.jalrira.base.data.CouponData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy

import java.lang.reflect.Type

class CouponModel : BaseListModel(){
    fun sendCouponRequest(couponType:String?,listener: ICouponPresenter){
        HttpProxy<Any>().createBuilder()
            .setUrl("https://api.hall.example/api/v1/mine/items")
            .setMethod(HttpMethod.GET)
            .apply {
                // type=cards is always sent. kind is added only for a non-empty couponType, so an
                // empty or null filter asks for all kinds.
                putParams("type","cards")
                if(!TextUtils.isEmpty(couponType)){
                    putParams("kind",couponType)
                }
            }
            .setCallback(object : BaseApiCallback<MutableList<CouponData>>() {
                override fun getDataType(): Type {
                    // The anonymous TypeToken subclass keeps the generic list type for Gson, which
                    // a plain class literal would erase.
                    return object : TypeToken<MutableList<CouponData>>(){}.type
                }

                override fun onData(data: MutableList<CouponData>) {
                    listener.getCouponList(data)
                }
            }).build().execute()
    }

    fun sendVipCoupon(vipCouponData:CouponData?,couponPresenter:ICouponPresenter){
        HttpProxy<Any>().createBuilder()
            .setUrl("https://api.hall.example/api/v1/items")
            .putParams("item_id",vipCouponData?.item_id)
            .putParams("if_pkg",1)
            .setMethod(HttpMethod.POST)
            .setCallback(object : BaseApiCallback<Any>(){

                override fun onData(data: Any) {
                    couponPresenter.useCouponSuccess()
                }

                override fun getDataType(): Type {
                    return object : TypeToken<Any>(){}.type
                }

            }).build().execute()

    }

    /**
     * Posts the user-entered exchange code unchanged as convert_code.
     */
    fun sendExchangeCoupon(code:String,couponPresenter:ICouponPresenter){
        HttpProxy<Any>().createBuilder()
            .setUrl("https://api.hall.example/api/v1/item/convert")
            .putParams("convert_code",code)
            .setMethod(HttpMethod.POST)
            .setCallback(object : BaseApiCallback<CouponData>(){
                override fun onData(data: CouponData) {
                    // Only the item_info of the returned coupon reaches the presenter.
                    couponPresenter.exchangeSuccess(data.item_info)
                }

                override fun getDataType(): Type {
                   return object :TypeToken<CouponData>(){}.type
                }
            }).build().execute()
    }
}
