/*
 * Sends two requests for the rise/pray confirmation screen and hands their results back through an
 * IRiseRoomConfirmPresenter. sendHasCard issues a GET keyed by the page type's cardType and passes
 * the parsed HasCard to getHasCard. sendStartRequest shows a loading message, builds a POST to the
 * URL the caller supplies, and adds the optional fields only when they are non-empty. On a
 * response it calls riseSuccess.
 */
package com.jalrira.mine.riseroom.confirm

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.base.roompray.BaseRoomPrayActivity
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

/**
 * Description:升福  祈福
 */

class RiseRoomConfirmModel : BaseModel() {

    fun sendHasCard(type: BaseRoomPrayActivity.PageType, riseRoomConfirmPresenter: IRiseRoomConfirmPresenter) {
        HttpProxy<Any>().createBuilder()
                .setUrl("https://api.example/api/v1/option-getParam")
                .setMethod(HttpMethod.GET)
                .putParams("item_kind",type.cardType)
                .setCallback(object : BaseApiCallback<HasCard>() {

                    // The anonymous TypeToken subclass keeps the generic HasCard type at runtime,
                    // so the response body can be parsed into that class despite type erasure.
                    override fun getDataType(): Type {
                        return object : TypeToken<HasCard>() {}.type
                    }

                    override fun onData(data: HasCard) {
                        riseRoomConfirmPresenter.getHasCard(data)
                    }
                })
                .build()
                .execute()
    }

    fun sendStartRequest(id: Int, itemName: String, url: String, typeKey: String, typeValue: String?,name: String?, date: String?
                         , voiceUrl: String, msgContent: String, cardId: String?, riseRoomConfirmPresenter: IRiseRoomConfirmPresenter) {

        // The loading text is the item name followed by a fixed suffix.
        riseRoomConfirmPresenter.showLoading("${itemName}中")
        // The builder is kept in a variable so the optional parameters below can be added
        // conditionally before the callback is set and the request runs.
        var build = HttpProxy<Any>().createBuilder()
                .setUrl(url)
                .setMethod(HttpMethod.POST)
                .putParams("mh_id", id)
                .putParams(typeKey, typeValue)
                .putParams("start_date", date)
        // TextUtils.isEmpty is true for both null and "", so an absent or blank value leaves its
        // key out of the request entirely; for example, a null cardId sends no item_id.
        if (!TextUtils.isEmpty(name)){
            build.putParams("up_extra", name)
        }
        if (!TextUtils.isEmpty(msgContent)){
            build.putParams("text_msg", msgContent)
        }
        if (!TextUtils.isEmpty(voiceUrl)){
            build.putParams("voice_msg", voiceUrl)
        }
        if (!TextUtils.isEmpty(cardId)){
            build.putParams("item_id", cardId)
        }

        build.setCallback(object : BaseApiCallback<Any>() {

                    override fun getDataType(): Type {
                        return object : TypeToken<Any>() {}.type
                    }

                    // The response body is parsed as Any and ignored; only the arrival of data
                    // matters, and it triggers riseSuccess.
                    override fun onData(data: Any) {

                        riseRoomConfirmPresenter.riseSuccess()
                    }


                    override fun onComplete() {
                        super.onComplete()
                        riseRoomConfirmPresenter.showLoading()
                    }
                })
                .build()
                .execute()

    }


}
