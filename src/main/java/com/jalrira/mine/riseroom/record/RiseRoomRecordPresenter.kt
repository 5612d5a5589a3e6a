/*
 * Drives the rise-room list: refresh and loadMore both call the model, which reports back through
 * getDataList. Refresh sends a null url so the default endpoint is used, while loadMore sends the
 * stored next-page url. The memorial id and the wait flag are read from the view again on each
 * request.
 */
package com.jalrira.mine.riseroom.record

import com.jalrira.base.activity.list.BaseListPresenter
import com.jalrira.base.data.RiseRoomData
import com.jalrira.base.memorial.RequestListData

class RiseRoomRecordPresenter : BaseListPresenter<RiseRoomData,RiseRoomRecordModel,RiseRoomRecordActivity>(), IRiseRoomRecordPresenter {

    override fun supportRefreshLoadMore(): Boolean {
        return true
    }

    // type 0 lists halls waiting to rise, type 3 lists the rise records
    private fun getRiseRoomList(baseUrl: String?) {
        // If the view is gone, the request goes out with memorial id -1 and record type 3.
        model?.requestList(baseUrl,view?.getMemorialId() ?: -1,if (view?.isWaitMemorial() == true) 0 else 3 ,this)
    }

    override fun refresh() {
        super.refresh()
        getRiseRoomList(null)
    }
    override fun loadMore() {
        super.loadMore()
        getRiseRoomList(nextBaseUrl)
    }

    override fun getDataList(data: RequestListData<RiseRoomData>) {
        // The page is delivered on the UI thread. The model's isLoadMore flag from the latest
        // request picks append or replace, so a request made with a null or empty url replaces the
        // list.
        view?.runOnUI {
            if (model?.isLoadMore == true) {
                view?.onLoadMoreData(data.data)
            } else {
                view?.onRefreshData(data.data)
            }
        }
    }

    object KEY{
        /**
         * Request code of both screens RiseRoomRecordActivity opens for a result.
         */
        const val request_code_rise_success=412
    }
}
