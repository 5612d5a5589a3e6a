/*
 * Sends one feedback submission as a POST request carrying the text and the contact phone. When
 * the request succeeds it tells the presenter through IFeedBackPresenter. The response body is
 * read as Any and not used.
 */
package com.jalrira.mine.feedback

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class FeedBackModel: BaseModel() {

    fun sendRequest(inputContent: String, inputPhone: String,  listener : IFeedBackPresenter) {
        HttpProxy<Any>()
            .createBuilder()
            .setUrl("https://api.example/api/v1/public/feedback")
            .setMethod(HttpMethod.POST)
            .putParams("feedback_content", inputContent)
            .putParams("mobile", inputPhone)
            .setCallback(object: BaseApiCallback<Any>() {
                override fun getDataType(): Type {
                    return object : TypeToken<Any>() {}.type
                }

                override fun onData(data: Any) {
                    listener.onRequestSuccess()
                }
            })
            .build().execute()
    }
}
