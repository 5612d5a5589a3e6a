/*
 * Fetches the VIP package list with a single GET request carrying type=vip, and hands the parsed
 * result to the given presenter. The response is decoded through a Gson TypeToken so that the
 * nested generic type survives type erasure. The presenter then moves delivery onto the UI thread.
 */
package com.jalrira.memorialhall.member

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.base.data.PropsSelector
import com.jalrira.base.memorial.RequestListData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class MemberModel : BaseModel() {
    fun sendRequest(listener: IMemberPresenter) {
        HttpProxy<RequestListData<PropsSelector>>().createBuilder()
            .setUrl("https://api.memorial.example/api/v1/items")
            .putParams("type", "vip")
            .setMethod(HttpMethod.GET)
            .setCallback(object : BaseApiCallback<RequestListData<PropsSelector>>() {
                override fun getDataType(): Type =
                    object : TypeToken<RequestListData<PropsSelector>>() {}.type

                // Passes the whole response wrapper; the presenter unpacks its data field.
                override fun onData(data: RequestListData<PropsSelector>) {
                    listener.getList(data)
                }
            })
            .build()
            .execute()
    }

}
