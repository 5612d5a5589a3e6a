/*
 * Requests the public article list with an HTTP GET and passes the parsed response to the
 * presenter's returnArticle. Each call builds and executes a fresh request, and its anonymous
 * callback supplies the full Gson type of the response.
 */
package com.jalrira.encyclopedias

import com.google.gson.reflect.TypeToken
import com.jalrira.adapter.EncyclopediasData
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.base.memorial.RequestListData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class EncyclopediasModel : BaseModel() {

    fun sendArticle(listener: IEncyclopediasPresenter){
        HttpProxy<Any>().createBuilder()
            .setUrl("https://api.backend.example/api/v1/public/articleList")
            .setMethod(HttpMethod.GET)
            .setCallback(object :
                BaseApiCallback<RequestListData<EncyclopediasData>>() {
                override fun onData(data: RequestListData<EncyclopediasData>) {
                    listener.returnArticle(data)
                }

                // Generic type arguments are erased at runtime, so an anonymous TypeToken subclass
                // is needed to keep the full RequestListData<EncyclopediasData> type.
                override fun getDataType(): Type {
                    return object : TypeToken<RequestListData<EncyclopediasData>>() {
                    }.type
                }
            }
            )
            .build()
            .execute()
    }

}
