/*
 * Drives a paged family-and-friends list for one memorial: refresh sends no custom URL, loadMore
 * sends nextBaseUrl, and the model hands each page back through getFFGroupData. That callback
 * appends or replaces on the UI thread, and operationSuccess reloads from the first page.
 */
package com.jalrira.familyandfriends

import com.jalrira.base.activity.list.BaseListPresenter
import com.jalrira.base.memorial.RequestListData

class FamilyAndFriendsPresenter : BaseListPresenter<FamilyAndFriendsData, FamilyAndFriendsModel, FamilyAndFriendsFragment>(), IFamilyAndFriendsPresenter {
    override fun getFFGroupData(data: RequestListData<FamilyAndFriendsData>) {
        view?.run {
            runOnUI {
                // The model's isLoadMore flag decides between append and replace; with no model,
                // the page is treated as a refresh.
                if (null != model && model!!.isLoadMore) {
                    this@FamilyAndFriendsPresenter.view?.onLoadMoreData(data.data)
                } else {
                    this@FamilyAndFriendsPresenter.view?.onRefreshData(data.data)
                }
            }
        }
    }

    override fun operationSuccess() {
        refresh()
    }

    private fun getFamilyAndFriendsList(customUrl: String?) {
        // A missing view also gives -1, so it is reported like a failed lookup and no request is
        // sent.
        val id: Int = view?.getMemorialId() ?: -1
        if (id == -1) {
            view?.showToast("纪念馆id获取失败")
            return
        }
        model?.sendFfgroupRequest(id, customUrl, this)
    }

    override fun refresh() {
        // The base refresh runs before the request is sent.
        super.refresh()
        getFamilyAndFriendsList(null)
    }

    override fun supportRefreshLoadMore(): Boolean {
        return true
    }

    override fun loadMore() {
        super.loadMore()
        getFamilyAndFriendsList(nextBaseUrl)
    }

    fun onExit(data: FamilyAndFriendsData?, type: String) {
        // An empty type is rejected the same as missing data, and model.exit is not called.
        if (data == null || type == "") {
            view?.showToast("数据错误")
            return
        }
        model?.exit(data.id, type, this)
    }
}
