/*
 * Gathers the string keys that screens use to pass values through Intent or Bundle extras, one
 * activity request code, and the keys for values kept in local storage. The make_money key is
 * rewritten by Constan on every dictionary reply, from the global earn_money parameter.
 */
package com.jalrira.base

object KeyCode {

    // Activity或Fragment之间传值（Intent、Bundle）
    const val EXTRA_KEY_ENCYCLOPEDIAS_KIND = "encyclopedias_kind" // 百科类型
    const val EXTRA_KEY_MEMORIAL_INFO = "memorialInfo"
    const val EXTRA_KEY_CREATE_STATUS = "create_status"  // 创建状态
    /**
     * Same text as GlobalUrl.personalId, so the two constants are interchangeable as keys.
     */
    const val EXTRA_KEY_PERSONAL_ID = "personalId"  // userID
    const val EXTRA_KEY_PAY_ITEM_ID = "item_id" // 支付ID
    const val EXTRA_KEY_PAY_PRICE = "item_price" // 支付金额
    const val EXTRA_KEY_ORDER_PAY_STATUS = "order_pay_status" // 是否进去订单支付流程
    const val EXTRA_KEY_IMAGE_URL = "image_url"
    const val EXTRA_KEY_VIDEO_URL = "video_url"
    const val EXTRA_KEY_WEB_URL = "web_url"
    const val EXTRA_KEY_WEB_DATA = "web_data"

    const val EXTRA_KEY_RISE_PRAY_TYPE = "rise_pray" // 升天祭礼的类型
    const val EXTRA_KEY_RISE_PRAY_DATA = "rise_pray_data" // 升天祭礼数据

    const val EXTRA_KEY_RISE_RESULT = "rise_result"
    const val EXTRA_KEY_RISE_ROOM_CREATE = "create" // 是否已经有升天房了
    const val EXTRA_KEY_RISE_ROOM_WAIT = "wait"

    const val EXTRA_KEY_COUPON_DATA = "coupon_data" // 优惠券数据
    const val EXTRA_KEY_COUPON_PAGE_TYPE = "coupon_page_type" // 优惠券页面来源
    const val EXTRA_KEY_COUPON_TYPE = "coupon_type" // 打开的优惠券类型（仅个人或仅祭祀馆）
    const val EXTRA_KEY_COUPON_USE_STATUS = "coupon_use_status" // 优惠券使用状态
    const val EXTRA_KEY_COUPON_SELECT = "coupon_select" // 是否选择优惠券跳转，如果true代表选择，否则普通入口

    // Request Code
    const val REQUEST_CODE_CREATE_MEMORIAL = 50011  // 请求创建纪念馆


    //------------------------------------分割线---------------------------------------
    //SP保存的key
    const val SP_KEY_MAKE_MONEY = "make_money"
    const val SP_KEY_PRAY_TIP = "pray_tip"
    const val SP_KEY_RISE_ROOM_TIP = "rise_room_tip"

}
