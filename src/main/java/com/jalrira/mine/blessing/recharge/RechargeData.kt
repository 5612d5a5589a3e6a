/*
 * Holds an amount, a price and a selection flag that starts false.
 */
package com.jalrira.mine.blessing.recharge

data class RechargeData(val amount: Double, val money: Double, var select:Boolean = false)
