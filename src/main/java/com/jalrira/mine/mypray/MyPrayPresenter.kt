/*
 * Drives the prayer list. refresh and loadMore each fetch a page through the model, and list sends
 * the rows to the fragment on the UI thread, either as new data or as extra data.
 */
package com.jalrira.mine.mypray

import com.jalrira.base.activity.list.BaseListPresenter
import com.jalrira.base.data.PrayData
import com.jalrira.base.memorial.RequestListData

class MyPrayPresenter : BaseListPresenter<PrayData, MyPrayModel, MyPrayFragment>(), IPrayPresenter {

    override fun supportRefreshLoadMore(): Boolean {
        return true
    }

    fun getList(inputUrl: String?) {
        // If no view is attached, the request is sent with type -1.
        model?.sendRequestList(inputUrl, view?.getPrayType() ?: -1, this)
    }

    override fun list(data: RequestListData<PrayData>) {
        view?.runOnUI {
            // The model's load-more flag picks the path. A page fetched with a next-page URL is
            // appended, and a page fetched with a null URL replaces the list.
            if (model != null && model?.isLoadMore()!!) {
                view?.onLoadMoreData(data.data)
            }else {
                view?.onRefreshData(data.data)
            }
        }
    }

    override fun loadMore() {
        super.loadMore()
        // nextBaseUrl holds the link saved from the last response. If it is null or empty, this
        // call is treated as a refresh.
        getList(nextBaseUrl)
    }

    override fun refresh() {
        super.refresh()
        getList(null)
    }
}
