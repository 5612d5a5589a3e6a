/*
 * Lets the view receive the success flag from an order-status query.
 */
package com.jalrira.othermiss.pay

import com.jalrira.base.IBaseView

interface IPayView : IBaseView {
    fun orderStatus(isSuccess: Boolean)
}
