/*
 * Shows a paged list of grief entries. List and delete requests go to the model with this
 * presenter as the callback. Results return on the UI thread. A list result either extends the
 * view's data or replaces it, and a successful delete is reported under delete_grief.
 */
package com.jalrira.mygrief

import com.jalrira.base.activity.list.BaseListPresenter
import com.jalrira.base.memorial.RequestListData
import com.jalrira.grief.GriefData

class MyGriefPresenter : BaseListPresenter<GriefData, MyGriefModel, MyGriefActivity>(),
    IMyGriefPresenter {
    object KEY {
        const val delete_grief = 0x18
    }

    fun getGriefList(url: String?) {
        getModel()?.sendListRequest(url, this)
    }

    fun likeChange(id: Int, check: Boolean) {
        getModel()?.likeChange(id, check)
    }

    override fun griefList(listData: RequestListData<GriefData>) {
        getView()?.runOnUI {
            // isLoadMore is read when the response arrives, so the model's current mode decides
            // whether the page is appended or replaces the list.
            if (getModel()?.isLoadMore() == true) {
                getView()?.onLoadMoreData(listData.data)
            } else {
                getView()?.onRefreshData(listData.data)
            }
        }
    }

    fun deleteGrief(id: Int) {
        getModel()?.requestDeleteChange(id, this)
    }

    override fun deleteGriefSuccess() {
        getView()?.runOnUI {
            getView()?.onDataCallBack(KEY.delete_grief, true)
        }
    }

    override fun loadMore() {
        super.loadMore()
        getGriefList(nextBaseUrl)
    }

    override fun refresh() {
        super.refresh()
        getGriefList(null)
    }

    override fun supportRefreshLoadMore(): Boolean {
        return true
    }
}
