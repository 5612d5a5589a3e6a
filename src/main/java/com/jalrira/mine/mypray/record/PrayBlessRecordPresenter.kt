/*
 * Loads blessing records for the view's memorial through the model: the first page on refresh, and
 * the stored next url on load-more. Each response is then routed to the view's refresh method or
 * its append method.
 */
package com.jalrira.mine.mypray.record

import com.jalrira.base.activity.list.BaseListPresenter
import com.jalrira.base.data.PrayData
import com.jalrira.base.memorial.RequestListData

class PrayBlessRecordPresenter :
    BaseListPresenter<PrayData, PrayBlessRecordModel, PrayBlessRecordActivity>(),
    IPrayBlessRecordPresenter {

    object KEY {
        const val request_code_pray_bless_success = 414
    }

    private fun getPrayBlessList(url:String?){
        val memorialId= view?.getMemorial() ?: -1
        val isWait= view?.getIsWait()
        // A detached view yields -1 or null here; the error toast is posted to the UI thread, and
        // no request is sent.
        if(memorialId==-1||isWait==null){
            view?.runOnUI {
                view?.showToast("数据出错")
            }
            return
        }
        // Wait mode requests type 0; otherwise type 3 is requested.
        model?.requestList(url,memorialId,if(isWait) 0 else 3,this)
    }

    override fun refresh() {
        super.refresh()
        getPrayBlessList(null)
    }

    override fun loadMore() {
        super.loadMore()
        getPrayBlessList(nextBaseUrl)
    }

    override fun supportRefreshLoadMore(): Boolean {
        return true
    }
    override fun getDataList(
        data: RequestListData<PrayData>
    ) {
        // isLoadMore was set by the model when this request was made.
        if (model?.isLoadMore == true) {
            view?.onLoadMoreData(data.data)
        } else {
            view?.onRefreshData(data.data)
        }
    }
}
