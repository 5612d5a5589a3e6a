/*
 * Fetches one page of blessing records with an HTTP GET and hands it to the presenter. A null url
 * requests the first page from the fixed endpoint. Any other url is used as given, and the request
 * counts as a load-more. The presenter reads that load-more flag when the response arrives.
 */
package com.jalrira.mine.mypray.record

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.activity.list.BaseListModel
import com.jalrira.base.data.PrayData
import com.jalrira.base.memorial.RequestListData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class PrayBlessRecordModel : BaseListModel() {
      fun requestList(url: String?,id: Int,type: Int,iPrayBlessRecordPresenter: IPrayBlessRecordPresenter){
          // The flag is set at request time, so the response handler sees the mode of the most
          // recent request.
          isLoadMore = !TextUtils.isEmpty(url)
          HttpProxy<Any>().createBuilder()
              .setUrl(url ?: "https://api.example/api/v1/memorialHall/blessings")
              .setMethod(HttpMethod.GET)
              .putParams("type",type)
              .putParams("mh_id",id)
              .setCallback(object : BaseApiCallback<RequestListData<PrayData>>() {
                  override fun getDataType(): Type {
                      // The TypeToken keeps the generic type, so the response is parsed as
                      // RequestListData of PrayData.
                      return object : TypeToken<RequestListData<PrayData>>() {}.type
                  }

                  override fun onData(data: RequestListData<PrayData>) {
                      // setNextBaseUrl receives the page before the presenter does, ahead of its
                      // later loadMore.
                      setNextBaseUrl(data, iPrayBlessRecordPresenter)
                      iPrayBlessRecordPresenter.getDataList(
                          data
                      )
                  }
              }).build().execute()
      }
}
