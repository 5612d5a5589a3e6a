/*
 * Base presenter for paged lists: setBaseNextUrl takes each page response, closes the matching
 * loading indicator, stores the next-page URL and updates the no-more and empty states, while
 * refresh clears the URL.
 */
package com.jalrira.base.activity.list

import android.text.TextUtils
import com.jalrira.base.BasePresenter
import com.jalrira.base.memorial.RequestListData

abstract class BaseListPresenter<T,M:BaseListModel,V:IBaseListView<T>>:BasePresenter<M,V>(),IBaseListPresenter {
    private var baseNextUrl:String = ""

    override val nextBaseUrl:String
        get() = baseNextUrl

    override fun <T> setBaseNextUrl(data: RequestListData<T>) {
        // A null model counts as refresh, so the refresh indicator is the one closed.
        if(getModel()?.isLoadMore() == true)getView()?.onLoadMoreFinish()
        else getView()?.onRefreshFinish()
        baseNextUrl = data.next_page_url?:""

        getView()?.runOnUI {
            getView()?.setNoMore(TextUtils.isEmpty(data.next_page_url))
        }
        // Only a refresh judges emptiness, so an empty later page does not mark the whole list
        // empty.
        if(getModel()?.isLoadMore() != true){
            getView()?.runOnUI {
                getView()?.empty(data.data.size<=0)
            }
        }
    }

    override fun supportRefreshLoadMore(): Boolean = false

    /**
     * 刷新
     */
    open fun refresh(){
        baseNextUrl = ""
    }

    /**
     * 加载更多
     */
    open fun loadMore(){

    }



    override fun complete() {
        getView()?.runOnUI {
            getView()?.onCompleted()
        }
    }
}
