/*
 * Fetches one page of articles for a category and tells the base list model whether this is a
 * first page or a next page. It then records the next-page address from the response and hands the
 * result to the presenter.
 */
package com.jalrira.encyclopedias.otherencyclopedias

import android.text.TextUtils

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.activity.list.BaseListModel
import com.jalrira.base.memorial.RequestListData
import com.jalrira.encyclopedias.adapter.EncyclopediasData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy

import java.lang.reflect.Type

class EncyclopediasListModel: BaseListModel() {
    fun requestListData(url: String?, typeKind: String, listener: IEncyclopediasListPresenter) {
        // A null or empty url means a refresh. For example, refresh() passes null, so the
        // load-more flag is false and the fixed article list address is used.
        setLoadMore(!TextUtils.isEmpty(url))
        HttpProxy<Any>().createBuilder()
            .setUrl(url ?: "https://api.example/api/v1/public/articleList")
            .putParams("kind",typeKind)
            .setMethod(HttpMethod.GET)
            .setCallback(object: BaseApiCallback<RequestListData<EncyclopediasData>>(){

                override fun getDataType(): Type {
                    return object : TypeToken<RequestListData<EncyclopediasData>>(){}.type
                }

                override fun onData(data: RequestListData<EncyclopediasData>) {
                    setNextBaseUrl(data,listener)
                    listener.listCallBack(data)
                }

            }).build().execute()
    }
}
