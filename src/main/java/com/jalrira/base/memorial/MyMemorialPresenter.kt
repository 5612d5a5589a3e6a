/*
 * Drives the memorial-hall list: refresh and loadMore ask MyMemorialModel for a page filtered by
 * the view's memorial type, and the callbacks switch to the UI thread to replace, append or report
 * a deletion.
 */
package com.jalrira.base.memorial

import com.jalrira.base.activity.list.BaseListPresenter

class MyMemorialPresenter :
    BaseListPresenter<MemorialPeople, MyMemorialModel, BaseMemorialFragment>(), IMyMemorialPresenter {

    object MemorialKey {
        const val requestDeleteCode = 35
    }

    override fun supportRefreshLoadMore(): Boolean = true

    override fun memorialList(data: RequestListData<MemorialPeople>) {
        view?.runOnUI {
            // Uses the model's flag from request time to decide between appending and replacing.
            if (model?.isLoadMore == true) {
                view?.onLoadMoreData(data.data)
            } else {
                view?.onRefreshData(data.data)
            }
        }
    }

    override fun deleteSuccess() {
        view?.runOnUI {
            view?.showToast("删除成功")
            // The view tells the delete result apart by requestDeleteCode; the empty string
            // carries no payload.
            view?.onDataCallBack(MemorialKey.requestDeleteCode,"")
        }
    }

    //删除纪念堂
    fun deleteMemorial(people: MemorialPeople) {
        model?.requestDelete(people.id, this)
    }

    override fun loadMore() {
        super.loadMore()
        model?.sendRequest(nextBaseUrl, view?.getMemorialType() ?: "", this)
    }

    override fun refresh() {
        super.refresh()
        // Passing null sends the model back to the first page.
        model?.sendRequest(null, view?.getMemorialType() ?: "", this)
    }
}
