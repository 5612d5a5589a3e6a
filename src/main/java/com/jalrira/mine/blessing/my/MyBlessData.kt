package com.jalrira.mine.blessing.my

import com.jalrira.base.memorial.RequestListData

/**
 * *祝福值数据
 * gift_bless 赠送祝福值
 * buy_bless：购买的祝福值
 * bless_log : 祝福值明细
 */
data class MyBlessData(
    val id: Int,
    val gift_bless: Int,
    val buy_bless: Int, val bless_log: RequestListData<BlessData>
)
