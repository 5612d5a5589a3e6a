/*
 * Sends the grief list, like, delete and create requests through HttpProxy builders, each setting
 * URL, method and params and then executing with a BaseApiCallback. Each callback gives Gson its
 * target type through a TypeToken. On success, every call except the like call reports back to the
 * IGriefPresenter passed in. The list fetch sets isLoadMore before sending, and the presenter
 * reads that flag when the response arrives to choose between appending and replacing.
 */
package com.jalrira.grief

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.activity.list.BaseListModel
import com.jalrira.base.memorial.RequestListData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class GriefModel : BaseListModel() {

  fun sendListRequest(url: String?, memorialId: Int, iGriefPresenter: IGriefPresenter) {
    // A non-empty url is the next-page link, so this fetch appends; null falls back to the
    // first-page endpoint and counts as a refresh, as does an empty url.
    isLoadMore = !TextUtils.isEmpty(url)
    // An empty url is mapped to null by ifEmpty, so both empty and null end up on the fixed
    // first-page endpoint with mh_id attached.
    HttpProxy<Any>().createBuilder().setUrl(url?.ifEmpty { null }
        ?: "https://api.service.example/api/v1/memorialHall/mournings")
      .setMethod(HttpMethod.GET)
      .putParams("mh_id", memorialId)
      .setCallback(object : BaseApiCallback<RequestListData<GriefData>>() {
        // The anonymous TypeToken subclass keeps the full generic type RequestListData<GriefData>,
        // which erasure would otherwise hide from Gson.
        override fun getDataType(): Type {
          return object : TypeToken<RequestListData<GriefData>>() {}.type
        }

        override fun onData(data: RequestListData<GriefData>) {
          // This runs before griefList, so whatever the base model takes from this page is already
          // set when the presenter renders it.
          setNextBaseUrl(data, iGriefPresenter)
          iGriefPresenter.griefList(data)
        }
      }).build().execute()
  }

  fun requestLikeChange(
    id: Int,
    check: Boolean
  ) {
    HttpProxy<Any>().createBuilder().setUrl("https://api.service.example/api/v1/memorialHall/mournings/like")
      .setMethod(if (check) HttpMethod.POST else HttpMethod.DELETE)
      .putParams("morning_id", id)
      .setCallback(object : BaseApiCallback<Any>() {
        override fun getDataType(): Type {
          return object : TypeToken<Any>() {}.type
        }

        override fun onData(data: Any) {
          // 点赞刷新UI 此处不写
        }

      }).build().execute()
  }

  fun requestDeleteChange(
    id: Int,
    iGriefPresenter: IGriefPresenter
  ) {
    HttpProxy<Any>().createBuilder().setUrl("https://api.service.example/api/v1/memorialHall/mournings")
      .setMethod(HttpMethod.DELETE)
      .putParams("morning_id", id)
      .setCallback(object : BaseApiCallback<Any>() {
        override fun getDataType(): Type {
          return object : TypeToken<Any>() {}.type
        }

        override fun onData(data: Any) {
          // 删除本条数据更新UI
          iGriefPresenter.deleteGriefSuccess()
        }

      }).build().execute()
  }

  fun sendCreateRequest(id: Int, inputContent: String, iGriefPresenter: IGriefPresenter) {
    HttpProxy<Any>().createBuilder().setUrl("https://api.service.example/api/v1/memorialHall/mournings")
      .setMethod(HttpMethod.POST)
      .putParams("mh_id", id)
      .putParams("mornings", inputContent)
      .setCallback(object : BaseApiCallback<Any>() {
        override fun getDataType(): Type {
          return object : TypeToken<Any>() {}.type
        }

        override fun onData(data: Any) {
          // 刷新本条UI，并且展示文案
          iGriefPresenter.addGriefSuccess()
        }

      }).build().execute()
  }
}
