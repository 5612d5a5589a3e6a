/*
 * Sends a GET request for one page of memorial entries with type set to group, and forwards the
 * parsed page to the presenter.
 */
package com.jalrira.selectmemorial

import android.text.TextUtils
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.activity.list.BaseListModel
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.memorial.RequestListData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SelectMemorialModel : BaseListModel() {

    fun sendMemorialListRequest(url: String?, listener: ISelectMemorialPresenter) {
        // A null or empty url means the first page at the default endpoint. Any other url is a
        // follow-up page. The presenter reads this flag when the response arrives to decide
        // whether to append or replace.
        isLoadMore = !TextUtils.isEmpty(url)
        HttpProxy<Any>().createBuilder()
            .setUrl(url ?: "https://memorial-app.example/api/v1/mine/memorialHal")
            .setMethod(HttpMethod.GET)
            .putParams("type", "group")
            .setCallback(object : BaseApiCallback<RequestListData<MemorialPeople>>() {
                // The anonymous TypeToken subclass keeps the full generic type
                // RequestListData<MemorialPeople>, which erasure would otherwise lose, so the
                // response parses into it.
                override fun getDataType(): Type
                    = object :
                        TypeToken<RequestListData<MemorialPeople>>() {}.type

                override fun onData(data: RequestListData<MemorialPeople>) {
                    listener.memorialList(data)
                    setNextBaseUrl(data, listener)
                }
            })
            .build()
            .execute()
    }
}
