/*
 * Fetches one page of rise-room entries for a memorial over HTTP GET and hands the parsed page to
 * the presenter. A null base url means a first-page request to the default endpoint. A non-empty
 * base url is a next-page url and marks the request as load-more. The isLoadMore flag set here is
 * read later by the presenter to choose between appending and replacing.
 */
package com.jalrira.mine.riseroom.record

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.activity.list.BaseListModel
import com.jalrira.base.data.RiseRoomData
import com.jalrira.base.memorial.RequestListData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class RiseRoomRecordModel : BaseListModel() {

    fun requestList(baseUrl: String?, memorialId: Int, type: Int, iRiseRoomRecordPresenter: IRiseRoomRecordPresenter) {
        isLoadMore = !TextUtils.isEmpty(baseUrl)
        HttpProxy<RequestListData<RiseRoomData>>().createBuilder()
            .setUrl(baseUrl ?: "https://api.example/api/v1/memorialHall/uplogs")
            .setMethod(HttpMethod.GET)
            .putParams("type", type)
            .putParams("mh_id", memorialId)
            .setCallback(object : BaseApiCallback<RequestListData<RiseRoomData>>() {
                override fun getDataType(): Type {
                    // The TypeToken keeps the full generic type for parsing, which a plain class
                    // reference would lose to erasure.
                    return object : TypeToken<RequestListData<RiseRoomData>>() {}.type
                }

                override fun onData(data: RequestListData<RiseRoomData>) {
                    // The next-page url is recorded before the presenter receives the page.
                    setNextBaseUrl(data, iRiseRoomRecordPresenter)
                    iRiseRoomRecordPresenter.getDataList(data)
                }
            }).build().execute()
    }

}
