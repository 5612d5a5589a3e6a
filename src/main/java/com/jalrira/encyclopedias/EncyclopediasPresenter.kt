/*
 * Links model and view: getArticleList asks the model to fetch, and returnArticle posts the list's
 * data to the view on the UI thread, tagged with RequestCode.list.
 */
package com.jalrira.encyclopedias

import com.jalrira.adapter.EncyclopediasData
import com.jalrira.base.BasePresenter
import com.jalrira.base.memorial.RequestListData

class EncyclopediasPresenter : BasePresenter<EncyclopediasModel,EncyclopediasFragment>(),
    IEncyclopediasPresenter {

    object RequestCode {
        val list = 232
    }

    fun getArticleList(){
        getModel()?.sendArticle(this)
    }

    override fun returnArticle(listData: RequestListData<EncyclopediasData>) {
        getView()?.runOnUI{
            // The view is read again inside the block because it may be gone by the time the block
            // runs; a null view simply drops the data.
            getView()?.onDataCallBack(RequestCode.list,listData.data)
        }
    }
}
