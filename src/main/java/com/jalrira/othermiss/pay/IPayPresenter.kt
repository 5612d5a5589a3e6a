/*
 * Callbacks that PayModel calls with parsed server replies; PayPresenter implements them.
 */
package com.jalrira.othermiss.pay

import com.jalrira.base.IBasePresenter

interface IPayPresenter : IBasePresenter {
    fun payTestRequest(data: WxPayInfo)
    fun payRequest(data: RequestWxPayInfo)
    fun orderNotify(data: OrderStatus)
}
