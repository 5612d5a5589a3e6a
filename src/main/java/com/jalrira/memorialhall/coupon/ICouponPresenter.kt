/*
 * Callbacks the model calls with coupon results: the list loaded, an exchange that succeeded, and
 * a coupon that was used.
 */
package com.jalrira.memorialhall.coupon

import com.jalrira.base.activity.list.IBaseListPresenter
import com.jalrira.base.data.CouponData

interface ICouponPresenter : IBaseListPresenter{
    //获取卷列表
    fun getCouponList( data: List<CouponData>)

    //兑换成功
    fun exchangeSuccess(data: CouponData.CouponInfo)

    //使用卷成功
    fun useCouponSuccess()
}
