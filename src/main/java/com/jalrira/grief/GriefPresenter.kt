/*
 * Turns view events into GriefModel requests after checking the memorial id and the message text,
 * and routes the model's callbacks back to the view through runOnUI. Refresh asks for the first
 * page and loadMore asks for nextBaseUrl. The response is then delivered as a replace or an append
 * according to the model's isLoadMore flag.
 */
package com.jalrira.grief

import android.text.TextUtils
import com.jalrira.base.activity.list.BaseListPresenter
import com.jalrira.base.memorial.RequestListData

class GriefPresenter : BaseListPresenter<GriefData, GriefModel, GriefFragment>(),
  IGriefPresenter {
  fun getListContent(url: String?) {
    // A missing view also yields -1, so the call stops here and the toast does nothing.
    val memorialId = view?.getMemorialId() ?: -1
    if (memorialId == -1) {
      view?.showToast("纪念馆id异常")
      return
    }
    model?.sendListRequest(url, memorialId, this)
  }

  override fun griefList(listData: RequestListData<GriefData>) {
    view?.runOnUI {
      if (model?.isLoadMore == true) {
        view?.onLoadMoreData(listData.data)
      } else {
        view?.onRefreshData(listData.data)
      }
    }
  }

  override fun addGriefSuccess() {
    view?.runOnUI {
      view?.onDataCallBack(RequestCode.add_grief_success, true)
    }
  }

  override fun deleteGriefSuccess() {
    view?.runOnUI {
      view?.onDataCallBack(RequestCode.delete_grief_success, true)
    }
  }

  fun likeChange(
    check: Boolean,
    grief: GriefData
  ) {
    model?.requestLikeChange(grief.id, check)
  }

  fun createGrief(
    id: Int,
    stringExtra: String?
  ) {
    if (id == -1) {
      view?.showToast("纪念馆id错误")
      return
    }

    if (TextUtils.isEmpty(stringExtra)) {
      view?.showToast("寄语不能为空")
      return
    }

    // The isEmpty check has already returned on null, so !! is reached only with text.
    model?.sendCreateRequest(id, stringExtra!!, this)
  }

  fun deleteGrief(id: Int) {
    model?.requestDeleteChange(id, this)
  }

  object RequestCode {
    // 创建
    const val request_code_create_grief = 331
    /**
     * These codes are passed to the view's onDataCallBack to tell a successful add from a delete.
     */
    const val add_grief_success = 402
    const val delete_grief_success = 422
  }

  override fun refresh() {
    super.refresh()
    getListContent(null)
  }

  override fun loadMore() {
    super.loadMore()
    getListContent(nextBaseUrl)
  }

  override fun supportRefreshLoadMore(): Boolean {
    return true
  }
}
