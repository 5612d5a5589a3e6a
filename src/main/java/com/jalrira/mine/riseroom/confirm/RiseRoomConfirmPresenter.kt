/*
 * Connects RiseRoomConfirmActivity to RiseRoomConfirmModel and passes itself to the model as the
 * callback. Results the model reports come back through getHasCard and riseSuccess, which post
 * them to the view on the UI thread, tagged with a KEYCODE value. sendStart maps the page type and
 * festival data onto request fields: riseRoom pages send the type value under "up_tags" and other
 * pages under "bless_kind". A null festivalData or coupon turns the related fields into nulls.
 */
package com.jalrira.mine.riseroom.confirm

import com.jalrira.base.BasePresenter
import com.jalrira.base.adapter.FestivalAdapter
import com.jalrira.base.data.CouponData
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.roompray.BaseRoomPrayActivity

/**
 * Description:升福
 */

class RiseRoomConfirmPresenter : BasePresenter<RiseRoomConfirmModel, RiseRoomConfirmActivity>(), IRiseRoomConfirmPresenter {

    override fun riseSuccess() {
        // Both view accesses use safe calls, so a view that is already gone simply drops the
        // result.
        view?.runOnUI { view?.onDataCallBack(KEYCODE.REQUEST_CODE_RISE_SUCCESS,true) }
    }

    /**
     * These codes are the first argument to onDataCallBack, which is how the view tells one result
     * apart from another.
     */
    object KEYCODE {
        const val hasCard = 32
        const val REQUEST_CODE_COUPON = 33
        const val REQUEST_CODE_RISE_SUCCESS = 34
    }

    fun getHasCards(type: BaseRoomPrayActivity.PageType){

        // If model is null, the request is silently not sent.
        model?.sendHasCard(type,this)
    }

    override fun getHasCard(data: HasCard) {
        view?.runOnUI { view?.onDataCallBack(KEYCODE.hasCard,data) }
    }


    //升福，祈福请求
    fun sendStart(selectMemorial: MemorialPeople, pageType: BaseRoomPrayActivity.PageType, festivalData: FestivalAdapter.FestivalData?, voiceUrl: String, msgContent: String, coupon: CouponData?) {
        //页面标题
        model?.sendStartRequest(selectMemorial.id,
                pageType.pageNameStr,
                pageType.requestUrlStr,
                (if (pageType==BaseRoomPrayActivity.PageType.riseRoom) "up_tags" else "bless_kind"),
                festivalData?.type?.getTypeValue(),
                festivalData?.name,
                festivalData?.date
                ,voiceUrl
                , msgContent
                , coupon?.item_id
                ,this
                )

    }
}
