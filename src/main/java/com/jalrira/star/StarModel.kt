/*
 * Sends the two GET requests for blessings through the HttpProxy builder. Each callback gives Gson
 * a TypeToken for parsing and passes the parsed result straight to the presenter. sendRequest
 * fetches someone else's blessing for one bless kind. sendMineRequest fetches the caller's own
 * list and passes showDialog through so the presenter can choose how to use it.
 */
package com.jalrira.star

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.base.data.PrayData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class StarModel() : BaseModel() {
    fun sendRequest(kind: String, listener: IStarPresenter) {
        HttpProxy<PrayData>()
            .createBuilder()
            .setUrl("https://memorial.example/api/v1/square/blessings/todayOther")
            .putParams("blessKind", kind)
            .setMethod(HttpMethod.GET)
            .setCallback(object : BaseApiCallback<PrayData>() {

                override fun getDataType(): Type {
                    // The anonymous TypeToken subclass keeps the generic type available at runtime
                    // so Gson can build the right class.
                    return object : TypeToken<PrayData>() {}.type
                }

                override fun onData(data: PrayData) {
                    listener.onData(data)
                }
            })
            .build()
            .execute()
    }

    fun sendMineRequest(starPresenter: StarPresenter, showDialog: Boolean) {
        HttpProxy<List<PrayData>>()
            .createBuilder()
            .setUrl("https://memorial.example/api/v1/square/blessings/todayMine")
            .setMethod(HttpMethod.GET)
            .setCallback(object : BaseApiCallback<List<PrayData>>() {

                override fun getDataType(): Type {
                    // The token names MutableList while the callback is typed List, and the parsed
                    // list satisfies both.
                    return object : TypeToken<MutableList<PrayData>>() {}.type
                }

                override fun onData(data: List<PrayData>) {
                    // showDialog is not read here, only passed on to onMine.
                    starPresenter.onMine(data, showDialog)
                }
            })
            .build()
            .execute()
    }
}
