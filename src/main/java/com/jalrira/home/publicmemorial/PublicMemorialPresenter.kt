/*
 * Drives the public memorial list: it starts first-page, refresh and next-page requests on the
 * model and routes each response to the view.
 */
package com.jalrira.home.publicmemorial

import com.jalrira.base.activity.list.BaseListPresenter
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.memorial.RequestListData

/**
 * @Description 公墓相关业务
 */
class PublicMemorialPresenter: BaseListPresenter<MemorialPeople, PublicMemorialModel, PublicMemorialListFragment>(), IPublicMemorialPresenter {

    fun getList(type:String,cate:String){
        getModel()?.sendRequest(null,type,cate,this)
    }

    override fun data(data: RequestListData<MemorialPeople>) {
        // The update is posted through runOnUI; the model's load-more flag, set when the request
        // was sent, picks append versus replace.
        getView()?.runOnUI {
            if (getModel()?.isLoadMore()==true){
                getView()?.onLoadMoreData(data.data)
            }else{
                getView()?.onRefreshData(data.data)
            }
        }
    }

    override fun loadMore() {
        super.loadMore()
        // The filters are read back from the view and fall back to empty strings when the view is
        // gone.
        getModel()?.sendRequest(nextBaseUrl,getView()?.getTypeStr()?:"",getView()?.getCateStr()?:"",this)
    }

    override fun refresh() {
        super.refresh()
        getModel()?.sendRequest(null,getView()?.getTypeStr()?:"",getView()?.getCateStr()?:"",this)
    }

    override fun supportRefreshLoadMore(): Boolean {
        return true
    }
}
