/*
 * Makes the two HTTP calls for life stories against one endpoint: a GET with the memorial id that
 * returns a Person list, and a POST with a person id and the new text. Each result goes only to
 * the ILifePresenter passed in, from BaseApiCallback.onData. Neither method overrides anything for
 * a failed request.
 */
package com.jalrira.life

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.base.data.MemorialRequestData.Person
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class LifeModel : BaseModel() {

    fun sendRequest(memorialId: Int, listener: ILifePresenter) {
        HttpProxy<MutableList<Person>>()
            .createBuilder()
            .setUrl("https://memorial-api.example/api/v1/memorialHall/person/lifeStory")
            .setMethod(HttpMethod.GET)
            .putParams("id", memorialId)
            .setCallback(object : BaseApiCallback<MutableList<Person>>() {
                override fun getDataType(): Type {
                    // An anonymous TypeToken subclass keeps the generic Person element type at
                    // runtime, which a plain class literal would lose to erasure.
                    return object : TypeToken<MutableList<Person>>() {}.type
                }

                override fun onData(data: MutableList<Person>) {
                    listener.lifeStoryData(data)
                }

            })
            .build().execute()
    }

    fun sendModifyRequest(id: Int, inputContent: String, listener: ILifePresenter) {
        // The reply is parsed as Any and ignored, so any reply that reaches onData counts as a
        // success.
        HttpProxy<Any>()
            .createBuilder()
            .setUrl("https://memorial-api.example/api/v1/memorialHall/person/lifeStory")
            .setMethod(HttpMethod.POST)
            .putParams("id", id)
            .putParams("life_story", inputContent)
            .setCallback(object : BaseApiCallback<Any>() {
                override fun getDataType(): Type {
                    return object : TypeToken<Any>() {}.type
                }

                override fun onData(data: Any) {
                    listener.modifySuccess()
                }

            })
            .build().execute()
    }
}
