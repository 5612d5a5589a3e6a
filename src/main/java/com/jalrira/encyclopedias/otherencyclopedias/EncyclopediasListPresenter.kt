/*
 * Drives the category list. refresh asks the model for the first page and loadMore asks for the
 * stored next-page URL. listCallBack posts each result to the UI thread.
 */
package com.jalrira.encyclopedias.otherencyclopedias

import com.jalrira.base.activity.list.BaseListPresenter
import com.jalrira.base.memorial.RequestListData
import com.jalrira.encyclopedias.adapter.EncyclopediasData

class EncyclopediasListPresenter: BaseListPresenter<EncyclopediasData, EncyclopediasListModel, EncyclopediasListActivity>
    (), IEncyclopediasListPresenter {

    private fun getContentList(url: String?){
        model?.requestListData(url,view?.currentKind()?:"",this)
    }

    override fun refresh() {
        super.refresh()
        getContentList(null)
    }

    override fun loadMore() {
        super.loadMore()
        getContentList(nextBaseUrl)
    }

    override fun listCallBack(data: RequestListData<EncyclopediasData>) {
        view?.runOnUI {
            // Reads the flag the model set when it sent this request, so next pages are appended
            // while first pages replace the list.
            if(model?.isLoadMore() == true){
                view?.onLoadMoreData(data.data)
            }else{
                view?.onRefreshData(data.data)
            }
        }
    }

    override fun supportRefreshLoadMore(): Boolean {
        return true
    }
}
