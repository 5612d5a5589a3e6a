/*
 * Sends a free-text search for memorial halls as a GET request, with the text in the search
 * parameter, and hands the whole parsed response to the presenter.
 */
package com.jalrira.home.search

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.memorial.RequestListData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import com.jalrira.network.log.LogUtil
import java.lang.reflect.Type

class SearchModel: BaseModel() {

  fun sendSearchRequest(text: String, listener: ISearchPresenter) {
    // Logs the raw query text before sending.
    LogUtil.d("sendSearchRequest,text:" + text)
    HttpProxy<Any>().createBuilder()
      .setUrl("https://memorial-api.example/api/v1/memorialHall/search")
      .setMethod(HttpMethod.GET)
      .putParams("search", text)
      .setCallback(object : BaseApiCallback<RequestListData<MemorialPeople>>() {
        override fun getDataType(): Type {
          // The TypeToken supplies the full generic RequestListData<MemorialPeople> type for
          // parsing; onData passes the result on unchanged, with no paging state kept.
          return object : TypeToken<RequestListData<MemorialPeople>>() {
          }.type
        }

        override fun onData(data: RequestListData<MemorialPeople>) {
          listener.searchResult(data)
        }

      })
      .build().execute()
  }
}
