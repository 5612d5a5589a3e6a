/*
 * Loads the bless-type props list with a GET request and forwards the parsed RequestListData to
 * the presenter passed to sendRequest.
 */
package com.jalrira.mine.blessing.recharge

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.base.data.PropsSelector
import com.jalrira.base.memorial.RequestListData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class RechargeFuModel : BaseModel() {
    fun sendRequest(listener: IRechargeFuPresenter) {

        HttpProxy<Any>()
                .createBuilder()
                .setUrl("https://app.example/api/v1/items")
                .putParams("type", "bless")
                .setMethod(HttpMethod.GET)
                .setCallback(object : BaseApiCallback<RequestListData<PropsSelector>>() {
                    // An anonymous TypeToken subclass keeps the full generic type at runtime,
                    // which the parser needs to build PropsSelector elements.
                    override fun getDataType(): Type {
                        return object : TypeToken<RequestListData<PropsSelector>>() {}.type
                    }

                    override fun onData(data: RequestListData<PropsSelector>) {
                        listener.getPropsList(data)
                    }

                }).build()
                .execute()
    }
}
