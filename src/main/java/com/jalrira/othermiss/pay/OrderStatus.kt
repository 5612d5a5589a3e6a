/*
 * Reply of the order-notify request, passed on to PayPresenter.orderNotify.
 */
package com.jalrira.othermiss.pay

data class OrderStatus(
  val is_success:Boolean
)
