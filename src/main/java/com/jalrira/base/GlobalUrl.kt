/*
 * Collects the server endpoint addresses as compile-time string constants, nearly all built from
 * one base address. It also holds a few plain key strings for local caches, the token and screen
 * arguments. Most paths sit under the /api/v1 prefix, while the share, pay and info pages use
 * other prefixes.
 */
package com.jalrira.base

object GlobalUrl {

    /**
     * Every address built from this below changes along with it; logoUrl does not.
     */
    const val BaseUrl = "https://memorial.example"
    /**
     * Outside the /api/v1 prefix, unlike SHARE_INSTALL below.
     */
    const val SHARE_APP = "$BaseUrl/share/app"
    const val SHARE_INSTALL = "$BaseUrl/api/v1/share_install"
    const val REQUEST_URL_LOGIN = "${BaseUrl}/api/v1/socials/type/authorizationssocials"
    const val REQUEST_URL_HOME = "${BaseUrl}/api/v1/index"
    const val REQUEST_URL_MEMORIALHALL = "${BaseUrl}/api/v1/memorialHall/search"

    const val REQUEST_URL_HASCARD = "${BaseUrl}/api/v1/option-getParam"
    const val REQUEST_URL_PERSONAL_INFO = "${BaseUrl}/api/v1/public/user"
    const val REQUEST_URL_PERSONAL_MEMORIAL = "${BaseUrl}/api/v1/public/user/memorialHal"
    // 创建纪念馆页面
    const val FF_GROUP = "${BaseUrl}/api/v1/memorialHall/ffgroup"
    const val FF_GROUP_APPLY = "${BaseUrl}/api/v1/memorialHall/ffgroup/apply"

    // 纪念馆详情
    const val REQUEST_URL_MEMORIALHAL_LOGS = "${BaseUrl}/api/v1/mine/memorialHal/logs"
    const val REQUEST_URL_BUY_PROPS = "${BaseUrl}/api/v1/buyItemsByRmb"
    const val REQUEST_URL_PROPS = "${BaseUrl}/api/v1/items"
    const val REQUEST_URL_MOURNINGS = "${BaseUrl}/api/v1/memorialHall/mournings"
    const val REQUEST_URL_REPORT = "${BaseUrl}/api/v1/memorialHall/report"
    const val REQUEST_URL_FU = "${BaseUrl}/api/v1/mine/actLogs"

    // 消息/意见反馈
    const val REQUEST_URL_FEEDBACK = "${BaseUrl}/api/v1/public/feedback"
    const val REQUEST_URL_MESSAGE_LIST = "${BaseUrl}/api/v1/mine/messages"
    const val REQUEST_URL_MESSAGE_TYPE = "${BaseUrl}/api/v1/mine/class"
    const val REQUEST_URL_READ_MESSAGE = "${BaseUrl}/api/v1/mine/read"

    // 英灵祭典
    const val REQUEST_URL_RISE_ROOM_RECORD = "${BaseUrl}/api/v1/memorialHall/uplogs"
    const val REQUEST_URL_GALLERY = "${BaseUrl}/api/v1/memorialHall/pics"

    // 默哀馆
    const val REQUEST_URL_TODAYOTHER = "${BaseUrl}/api/v1/square/blessings/todayOther"
    const val REQUEST_URL_TODAY_MINE = "${BaseUrl}/api/v1/square/blessings/todayMine"
    const val REQUEST_URL_BLESSINGS_MINE = "${BaseUrl}/api/v1/mine/blessings"
    const val REQUEST_URL_BLESSINGS_RECORD = "${BaseUrl}/api/v1/memorialHall/blessings"
    const val REQUEST_URL_MOURNINGS_LIKE = "${BaseUrl}/api/v1/memorialHall/mournings/like"
    const val REQUEST_URL_MY_MOURNINGS = "${BaseUrl}/api/v1/mine/mornings"
    // 谐音
    const val REQUEST_URL_SURNAMES_LIST = "${BaseUrl}/api/v1/public/ancestorList"
    const val REQUEST_URL_ARTICLE_LIST = "${BaseUrl}/api/v1/public/articleList"

    // 我的
    const val REQUEST_URL_USER = "${BaseUrl}/api/v1/mine/user"
    const val REQUEST_URL_FOCUS = "${BaseUrl}/api/v1/mine/focus"
    const val MINE_MEMORIAL = "${BaseUrl}/api/v1/mine/memorialHal"
    const val REQUEST_URL_MY_PROPS = "${BaseUrl}/api/v1/mine/items"
    const val REQUEST_URL_RISE_ROOM_RECORD_MINE = "${BaseUrl}/api/v1/mine/uplogs"

    const val REQUEST_URL_ORDER_NOTIFY = "${BaseUrl}/api/v1/order-notify" // 内购支付回调
    const val REQUEST_URL_UPLOAD_IMAGES = "${BaseUrl}/api/v1/images"
    // 消息/订阅
    const val REQUEST_URL_GET_HOLIDAYS = "${BaseUrl}/api/v1/public/getHolidays"
    const val REQUEST_URL_BIND = "${BaseUrl}/api/v1/mine/thirdBind"
    const val REQUEST_URL_AGREEMENT = "${BaseUrl}/api/v1/system/infoList"
    const val REQUEST_URL_EXCHANGE = "${BaseUrl}/api/v1/item/convert"
    const val VERSION = "${BaseUrl}/api/v1/version/android"
    
    // 生平页面
    const val LIFE_STORY = "${BaseUrl}/api/v1/memorialHall/person/lifeStory"
    /**
     * Constan.sendCommonRequest posts to this with a "dicts" parameter naming one dictionary key
     * or "all".
     */
    const val DICT_DATA = "${BaseUrl}/api/v1/getDictData"

    // 创建纪念馆页面
    const val MEMORIAL_CREATE = "${BaseUrl}/api/v1/memorialHall/create"
    /**
     * Sits under /api, not /api/v1 like its neighbours.
     */
    const val CREATE_PAY = "${BaseUrl}/api/getAppPay"

    // 纪念馆详情页面
    const val MEMORIAL_UPDATE = "${BaseUrl}/api/v1/memorialHall/update"
    const val MEMORIAL_DETAIL = "${BaseUrl}/api/v1/memorialHall/detail"
    const val MEMORIAL_SATURALOGS = "${BaseUrl}/api/v1/memorialHall/saturaLogs" // 香火邀请
    const val DELETE_MEMORIAL = "${BaseUrl}/api/v1/memorialHall/delete"

    // 验证码
    const val VERIFICATION_CODES = "${BaseUrl}/api/v1/verificationCodes"

    // 谐音本地缓存的key
    const val SURNAMES_SEARCH_HISTORY_LIST = "surnames_search_history_list"

    // 搜索历史
    const val SEARCH_HISTORY_LIST = "search_history_list"

    // 隐私页面
    const val PRIVACY = "${BaseUrl}/info/policy"

    // 注册协议
    const val AGREEMENT = "${BaseUrl}/info/agreement"

    // 充值协议
    const val TERMS_RECHARGE = "${BaseUrl}/info/recharge"

    /**
     * A storage key name, not an address.
     */
    const val KEY_TOKEN = "other_miss_token"

    /**
     * Absolute and not built from BaseUrl, so moving the base leaves it unchanged.
     */
    const val logoUrl = "https://cdn.memorial.example/default/logo.png"

    /**
     * These three are argument key names, not addresses. personalId has the same text as
     * KeyCode.EXTRA_KEY_PERSONAL_ID, so either constant names the same entry.
     */
    const val memorialType = "memorialType"
    const val memorialId = "memorialId"
    const val personalId = "personalId"

}
