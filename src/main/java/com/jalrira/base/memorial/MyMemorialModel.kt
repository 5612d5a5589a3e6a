/*
 * Fetches pages of memorial halls and deletes a hall through HttpProxy GET and DELETE requests,
 * and reports each parsed result back to an IMyMemorialPresenter. Gson TypeTokens give the
 * callbacks the full generic response type. A non-empty url marks the call as a load-more, and
 * isLoadMore keeps that so the presenter can later choose between appending and replacing.
 */
package com.jalrira.base.memorial

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.activity.list.BaseListModel
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class MyMemorialModel : BaseListModel() {

    //获取纪念堂数据
    fun sendRequest(url: String?, name: String, presenter: IMyMemorialPresenter) {
        // A null or empty url means a refresh from the first page. The flag is set before the
        // request starts because the presenter reads it only when the response arrives.
        isLoadMore = !TextUtils.isEmpty(url)
        HttpProxy<Any>()
            .createBuilder()
            .setUrl(url?: "https://api.memorial.example/api/v1/mine/memorialHal")
            .setMethod(HttpMethod.GET)
            .putParams("type", name)
            .setCallback(object : BaseApiCallback<RequestListData<MemorialPeople>>() {
                override fun getDataType(): Type {
                    return object : TypeToken<RequestListData<MemorialPeople>>() {}.type
                }

                override fun onData(data: RequestListData<MemorialPeople>) {
                    // The next-page link is stored before the presenter is told, so a later
                    // loadMore continues from this page.
                    setNextBaseUrl(data, presenter)
                    presenter.memorialList(data)
                }
            })
            .build()
            .execute()
    }

    fun requestDelete(id: Int, presenter: IMyMemorialPresenter) {
        HttpProxy<Any>()
            .createBuilder()
            .setUrl("https://api.memorial.example/api/v1/memorialHall/delete")
            .setMethod(HttpMethod.DELETE)
            .putParams("id", id)
            .setCallback(object : BaseApiCallback<Any>() {
                override fun getDataType(): Type {
                    return object : TypeToken<Any>() {}.type
                }

                // The body is ignored; any successful response counts as a completed delete.
                override fun onData(data: Any) {
                    presenter.deleteSuccess()
                }
            })
            .build()
            .execute()
    }


}
