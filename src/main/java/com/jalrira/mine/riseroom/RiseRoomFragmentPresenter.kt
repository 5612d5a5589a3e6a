/*
 * Drives the rise-room list. refresh asks for the first page, and loadMore follows nextBaseUrl.
 * Each response reaches the view on the UI thread. The model's load-more flag, set when the
 * request started, decides whether the page is appended or replaces the list.
 */
package com.jalrira.mine.riseroom

import com.jalrira.base.activity.list.BaseListPresenter
import com.jalrira.base.data.RiseRoomData
import com.jalrira.base.memorial.RequestListData

class RiseRoomFragmentPresenter:BaseListPresenter<RiseRoomData, RiseRoomFragmentModel, RiseRoomFragment>(),IRiseRoomPresenter {


    fun getRiseList(url:String?){
        // Without a view, the type sent is -1.
        model?.sendRequestList(url,view?.riseType?.type?:-1,this)
    }

    override fun onRiseList(list: RequestListData<RiseRoomData>) {
        view?.runOnUI{
            if(model?.isLoadMore()==true){
                view?.onLoadMoreData(list.data)
            }else{
                view?.onRefreshData(list.data)
            }
        }
    }

    override fun refresh() {
        super.refresh()
        getRiseList(null)
    }

    override fun loadMore() {
        super.loadMore()
        getRiseList(nextBaseUrl)
    }

    override fun supportRefreshLoadMore(): Boolean {
        return true
    }
}
