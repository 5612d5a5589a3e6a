/*
 * Builds the gallery's HTTP calls against the memorial-hall pictures endpoint: a paged GET for the
 * list, a POST that registers an uploaded file path, and a DELETE by id. Each call is assembled
 * with HttpProxy's builder and runs asynchronously. Results come back only through the
 * IGalleryPresenter passed in, via getDataList, uploadSuccess or deleteSuccess. The list request
 * also sets the load-more flag in BaseListModel state, and passes each response to setNextBaseUrl,
 * before the presenter reads them.
 */
package com.jalrira.gallery

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.activity.list.BaseListModel
import com.jalrira.base.memorial.RequestListData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class GalleryModel : BaseListModel() {

    //相册列表请求
    fun sendRequest(url: String?, id: Int?, iGalleryPresenter: IGalleryPresenter) {
        // A non-empty url means a later page is being fetched, so load-more mode is set. A null or
        // empty url means a first-page refresh. getDataList reads this flag to choose between
        // appending and replacing.
        setLoadMore(!TextUtils.isEmpty(url))
        // A null or empty url falls back to the base pics endpoint, so the first page uses the
        // same address as add and delete.
        HttpProxy<Any>().createBuilder()
            .setUrl(url?.ifEmpty { null } ?: "https://memorial.example/api/v1/memorialHall/pics")
            .putParams("id", id)
            .setMethod(HttpMethod.GET)
            .setCallback(object : BaseApiCallback<RequestListData<GalleryData>>() {

                override fun getDataType(): Type {
                    return object : TypeToken<RequestListData<GalleryData>>() {
                    }.type
                }

                override fun onData(data: RequestListData<GalleryData>) {
                    // The next-page state is updated before the page is handed to the presenter.
                    setNextBaseUrl(data, iGalleryPresenter)
                    iGalleryPresenter.getDataList(data)
                }

            }).build().execute()
    }

    /**
     * The file is already uploaded; this posts its path with mh_id and resource_type, and the raw
     * response goes unchanged to uploadSuccess.
     */
    fun addRequest(memorialId: Int, url: String, resource_type: String, iGalleryPresenter: IGalleryPresenter) {
        HttpProxy<Any>().createBuilder()
            .setUrl("https://memorial.example/api/v1/memorialHall/pics")
            .putParams("mh_id", memorialId)
            .putParams("path", url)
            .putParams("resource_type", resource_type)
            .setMethod(HttpMethod.POST)
            .setCallback(object : BaseApiCallback<Any>() {

                override fun getDataType(): Type {
                    return object : TypeToken<Any>() {
                    }.type
                }

                override fun onData(data: Any) {
                    iGalleryPresenter.uploadSuccess(data)
                }

            }).build().execute()
    }

    /**
     * Deletes one gallery entry by id; the response body is ignored and only deleteSuccess is
     * signalled.
     */
    fun sendDeleteRequest(id: Int, iGalleryPresenter: IGalleryPresenter) {
        HttpProxy<Any>().createBuilder()
            .setUrl("https://memorial.example/api/v1/memorialHall/pics")
            .putParams("id", id)
            .setMethod(HttpMethod.DELETE)
            .setCallback(object : BaseApiCallback<Any>() {

                override fun getDataType(): Type {
                    return object : TypeToken<Any>() {
                    }.type
                }

                override fun onData(data: Any) {
                    iGalleryPresenter.deleteSuccess()
                }

            }).build().execute()

    }
}
