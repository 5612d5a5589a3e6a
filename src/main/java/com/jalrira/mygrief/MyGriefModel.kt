/*
 * Issues the network calls behind the grief list through HttpProxy builders. Each call gives a
 * Gson TypeToken so BaseApiCallback knows what type to parse the reply into. Listing and deleting
 * report back through IMyGriefPresenter methods, while a like change reports nothing.
 */
package com.jalrira.mygrief

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.activity.list.BaseListModel
import com.jalrira.base.memorial.RequestListData
import com.jalrira.grief.GriefData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class MyGriefModel : BaseListModel() {


    fun sendListRequest(url: String?, iGriefPresenter: IMyGriefPresenter) {

        // Load-more is on only when a non-empty url is given. A null url falls back to the
        // first-page endpoint below, and any other url is used as given.
        setLoadMore(!TextUtils.isEmpty(url))

        var resUrl = "https://api.memorial.example/api/v1/mine/mornings"

        if (url != null)
            resUrl = url


        HttpProxy<RequestListData<GriefData>>().createBuilder()
            .setUrl(resUrl)
            .setMethod(HttpMethod.GET)
            .setCallback(object : BaseApiCallback<RequestListData<GriefData>>() {
                override fun getDataType(): Type {
                    return object : TypeToken<RequestListData<GriefData>>() {}.type
                }


                override fun onData(data: RequestListData<GriefData>) {

                    // State for the next page is recorded from this response through
                    // setNextBaseUrl before the presenter receives the page.
                    setNextBaseUrl(data, iGriefPresenter)

                    iGriefPresenter.griefList(data)

                }
            }).build().execute()

    }

    fun requestDeleteChange(id: Int, iGriefPresenter: IMyGriefPresenter) {

        // Deletes by morning_id with DELETE. The presenter hears only of a successful reply,
        // through onData.
        HttpProxy<Any>().createBuilder().setUrl("https://api.memorial.example/api/v1/memorialHall/mournings")
            .setMethod(HttpMethod.DELETE)
            .putParams("morning_id", id)
            .setCallback(object : BaseApiCallback<Any>() {
                override fun getDataType(): Type {
                    return object : TypeToken<Any>() {}.type
                }

                override fun onData(data: Any) {
                    iGriefPresenter.deleteGriefSuccess()
                }
            })
            .build().execute()

    }

    fun likeChange(id: Int, check: Boolean) {

        HttpProxy<Any>().createBuilder().setUrl("https://api.memorial.example/api/v1/memorialHall/mournings/like")
            .setMethod(if (check) HttpMethod.POST else HttpMethod.DELETE)
            .putParams("morning_id", id)
            .setCallback(object : BaseApiCallback<Any>() {
                override fun getDataType(): Type {
                    return object : TypeToken<Any>() {}.type
                }

                // Empty, so the outcome of a like change is not passed on to anyone.
                override fun onData(data: Any) {

                }
            })
            .build().execute()
    }


}
