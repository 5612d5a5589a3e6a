/*
 * Drives paging for the select screen. refresh fetches the first page and loadMore fetches from
 * nextBaseUrl. Each result reaches the view on the UI thread.
 */
package com.jalrira.selectmemorial

import com.jalrira.base.activity.list.BaseListPresenter
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.memorial.RequestListData

class SelectMemorialPresenter : BaseListPresenter<MemorialPeople, SelectMemorialModel, SelectMemorialActivity>(), ISelectMemorialPresenter {

    private fun getGroupList(url: String?) {
        model?.sendMemorialListRequest(url, this)
    }

    override fun refresh() {
        super.refresh()
        getGroupList(null)
    }

    override fun loadMore() {
        super.loadMore()
        getGroupList(nextBaseUrl)
    }

    override fun supportRefreshLoadMore(): Boolean {
        return true
    }

    override fun memorialList(data: RequestListData<MemorialPeople>) {
        view?.runOnUI {
            // isLoadMore was set by the model when the request was sent. If the model is null, the
            // page replaces the list.
            if (model != null && model!!.isLoadMore) {
                view?.onLoadMoreData(data.data)
            } else {
                view?.onRefreshData(data.data)
            }
        }
    }
}
