/*
 * Declares presenter callbacks for delivering a page of MemorialPeople and reporting a completed
 * deletion.
 */
package com.jalrira.base.memorial

import com.jalrira.base.activity.list.IBaseListPresenter

/**
 * 我的纪念馆管理页面 fragment动态请求的接口
 **/
interface IMyMemorialPresenter : IBaseListPresenter {
    fun memorialList(data: RequestListData<MemorialPeople>)
    fun deleteSuccess()
}
