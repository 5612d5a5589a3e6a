/*
 * Contract for paging state: the next-page URL, page results and completion.
 */
package com.jalrira.base.activity.list

import com.jalrira.base.memorial.RequestListData

interface IBaseListPresenter {
    fun supportRefreshLoadMore():Boolean
    val nextBaseUrl:String
    fun <T> setBaseNextUrl(data: RequestListData<T>)
    fun complete()
}
