/*
 * Loads the application list into the view through VerifyModel and passes approval decisions on.
 * refresh asks for the first page, and loadMore asks for the page at nextBaseUrl. Model results
 * come back to the view on the UI thread.
 */
package com.jalrira.familyandfriends.verify

import com.jalrira.base.activity.list.BaseListPresenter

class VerifyPresenter :BaseListPresenter<VerifyData,VerifyModel, VerifyActivity>(),IVerifyPresenter{
    private fun getVerifyData(url :String?) {
        // A missing view and a missing id both become -1, so either one shows a toast instead of a
        // request.
        val memorialId = view?.getMemorialId()?:-1;
        if (memorialId == -1){
            view?.showToast("纪念馆id异常")
            return
        }
        model?.sendRequest(url,memorialId,this)
    }

    override fun addVerifyData(listData: MutableList<VerifyData>) {
        view?.runOnUI {
            // Uses the flag from the model's last sendRequest to choose between appending rows and
            // replacing them.
            if (model?.isLoadMore == true)
                view?.onLoadMoreData(listData)
            else
                view?.onRefreshData(listData)
        }
    }

    override fun supportRefreshLoadMore() = true

    override fun refresh() {
        super.refresh()
        getVerifyData(null)
    }

    override fun loadMore() {
        super.loadMore()
        getVerifyData(nextBaseUrl)
    }

    override fun onOperationSuccess() {
        view?.runOnUI {
            view?.operationSuccess()
        }
    }

    fun onAgree(data: VerifyData, type: Int) {
        model?.requestAgree(data.id, type,this)
    }

}
