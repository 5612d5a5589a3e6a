/*
 * Relays coupon actions from CouponActivity to CouponModel and sends the model's results back to
 * the activity. Each request passes this presenter as the callback, and the model answers through
 * the ICouponPresenter methods, which update the view inside runOnUI.
 */
package com.jalrira.memorialhall.coupon

import com.jalrira.base.activity.list.BaseListPresenter
import com.jalrira.base.data.CouponData

class CouponPresenter :
    BaseListPresenter<CouponData, CouponModel, CouponActivity>(),
    ICouponPresenter {
    object KEY{
        /**
         * Request code that onDataCallBack receives with the coupon list.
         */
        const val list_request = 0x62ec
    }

    /**
     * 获取所有coupon列表
     */
    fun requestCouponList(){
        // If the view is gone, a null coupon type is sent to the model.
        model?.sendCouponRequest(view?.getCouponType(),this)
    }

    override fun getCouponList(data: List<CouponData>) {
        view?.runOnUI { 
            // The empty state is set before the data is delivered, so an empty list still reaches
            // onDataCallBack.
            view?.empty(data.size <= 0)
            view?.onDataCallBack(KEY.list_request,data)
        }
    }

    override fun exchangeSuccess(data: CouponData.CouponInfo) {
        view?.runOnUI { view?.onExchangeSuccess(data.item_name) }
    }

    override fun useCouponSuccess() {
        view?.runOnUI { view?.onUseCouponSuccess() }
    }

    /**
     * 使用vip卷
     */
    fun useVipCoupon(vipCouponData: CouponData){
        model?.sendVipCoupon(vipCouponData,this)
    }

    /**
     * 通过兑换码兑换vip卷
     */
    fun exchangeCoupon(code:String){
        model?.sendExchangeCoupon(code,this)
    }
}
