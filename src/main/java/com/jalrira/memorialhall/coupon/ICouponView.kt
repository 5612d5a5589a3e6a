/*
 * Actions the presenter needs from the coupon screen, beyond IBaseView.
 */
package com.jalrira.memorialhall.coupon

import com.jalrira.base.IBaseView

interface ICouponView : IBaseView{
    fun getCouponType():String

    fun onExchangeSuccess(itemName: String?)

    fun onUseCouponSuccess()
}
