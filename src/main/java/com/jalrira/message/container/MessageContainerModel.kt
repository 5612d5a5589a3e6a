/*
 * Sends the HTTP requests for messages. A GET fetches one page filtered by type, and a POST marks
 * one message read by its id. Each request reports back through IMessageContainerPresenter from
 * its callback. The list call records with setLoadMore whether it is fetching a follow-up page,
 * and the presenter reads that flag when the data arrives.
 */
package com.jalrira.message.container

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.activity.list.BaseListModel
import com.jalrira.base.memorial.RequestListData
import com.jalrira.message.MessageData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

/**
 * 消息
 *
 */
class MessageContainerModel : BaseListModel() {

    fun message(url: String?, type: String, listener: IMessageContainerPresenter) {
        setLoadMore(!TextUtils.isEmpty(url))
        HttpProxy<Any>().createBuilder().setUrl(url?.ifEmpty { null } ?: "https://app-server.example/api/v1/mine/messages").setMethod(HttpMethod.GET)
                .putParams("type", type).setCallback(object : BaseApiCallback<RequestListData<MessageData>>() {
                    override fun getDataType(): Type {
                        return object : TypeToken<RequestListData<MessageData>>() {}.type
                    }

                    override fun onData(data: RequestListData<MessageData>) {
                        // The base model handles the page's paging data before the presenter
                        // renders the rows.
                        setNextBaseUrl(data, listener)
                        listener.onMessageData(data)
                    }

                }).build().execute()
    }

    fun requestReadMessage(id: String, listener: IMessageContainerPresenter) {
        HttpProxy<Any>().createBuilder().setUrl("https://app-server.example/api/v1/mine/read").setMethod(HttpMethod.POST)
                .putParams("id", id).setCallback(object : BaseApiCallback<Any>() {
                    override fun getDataType(): Type {
                        return object : TypeToken<Any>() {}.type
                    }

                    // The response body is ignored; only a successful response triggers the
                    // presenter's redraw.
                    override fun onData(data: Any) {
                        listener.readMessage()
                    }

                }).build().execute()
    }
}
