/*
 * Base list model that holds a load-more flag and passes request results on to a list presenter.
 */
package com.jalrira.base.activity.list

import com.jalrira.base.BaseModel
import com.jalrira.base.memorial.RequestListData

open class BaseListModel : BaseModel() {
    /**
     * JvmName avoids a clash with the explicit isLoadMore and setLoadMore functions.
     */
    @get:JvmName("loadMore") @set:JvmName("loadMore")
    var isLoadMore = false
    fun isLoadMore() = isLoadMore
    fun setLoadMore(loadMore: Boolean) { isLoadMore = loadMore }

    fun onRequestComplete(listener: IBaseListPresenter) {
        listener.complete()
    }

    fun <T : Any> setNextBaseUrl(data: RequestListData<T>, listener: IBaseListPresenter) {
        listener.setBaseNextUrl(data)
    }
}
