package com.jalrira.base.activity.list

import com.jalrira.base.BaseModel
import com.jalrira.base.memorial.RequestListData

/**
 * Helpers that hand request results back to the list presenter.
 */
open class BaseListModel : BaseModel() {
    var isLoadMore = false

    fun onRequestComplete(listener: IBaseListPresenter) {
        listener.complete()
    }

    fun <T : Any> setNextBaseUrl(data: RequestListData<T>, listener: IBaseListPresenter) {
        listener.setBaseNextUrl(data)
    }
}
