/*
 * Fetches one page of the user's prayer records. It also marks whether that page is a refresh or a
 * continuation, so the presenter knows whether to replace or append the rows.
 */
package com.jalrira.mine.mypray

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.activity.list.BaseListModel
import com.jalrira.base.data.PrayData
import com.jalrira.base.memorial.RequestListData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class MyPrayModel: BaseListModel() {

    fun sendRequestList(inputUrl: String?, status: Int, listener: IPrayPresenter) {
        // A null or empty URL counts as a refresh, for example getList(null). A next-page URL
        // counts as loading more.
        setLoadMore(!TextUtils.isEmpty(inputUrl))
        // When inputUrl is null, the fixed first-page endpoint is used.
        val url = inputUrl ?: "https://api.example/api/v1/mine/blessings"
        HttpProxy<Any>()
            .createBuilder()
            .setUrl(url)
            .putParams("type", status)
            .setMethod(HttpMethod.GET)
            .setCallback(object : BaseApiCallback<RequestListData<PrayData>>() {
                override fun getDataType(): Type {
                    return object : TypeToken<RequestListData<PrayData>>() {}.type
                }

                override fun onData(data: RequestListData<PrayData>) {
                    // The next-page link is stored through the base helper before the rows go to
                    // the presenter, so a later loadMore can use it.
                    setNextBaseUrl(data, listener)
                    listener.list(data)
                }
            })
            .build().execute()
    }
}
