/*
 * Fetches the message categories with a GET to REQUEST_URL_MESSAGE_TYPE. The callback parses the
 * reply as a list through the TypeToken and calls the listener once per category, not once with
 * the whole list.
 */
package com.jalrira.message

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.base.GlobalUrl
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class MessageModel : BaseModel() {

    /**
     * Each category of the user's messages, with its unread count, goes to the listener.
     */
    fun messageType(listener: IMessagePresenter) {
        HttpProxy<Any>().createBuilder().setUrl(GlobalUrl.REQUEST_URL_MESSAGE_TYPE).setMethod(HttpMethod.GET)
            .setCallback(object : BaseApiCallback<List<MessageTypeBean>>() {
                override fun getDataType(): Type {
                    return object : TypeToken<List<MessageTypeBean>>() {}.type
                }

                override fun onData(data: List<MessageTypeBean>) {
                    // An empty list calls the listener zero times.
                    data.forEach { listener.messageType(it) }
                }
            }).build().execute()
    }
}
