/*
 * Callbacks a list presenter drives: it delivers refreshed or appended items, closes indicators
 * and toggles the no-more and empty states.
 */
package com.jalrira.base.activity.list

import com.jalrira.base.IBaseView

interface IBaseListView<T>:IBaseView {
    /**
     * 刷新成功回调
     */
    fun onRefreshData(callBackList: List<T>)
    /**
     * 加载更多回调
     */
    fun onLoadMoreData(callBackList: List<T>)

    /**
     * 刷新完成
     */
    fun onCompleted()

    fun setNoMore(noMoreData: Boolean)

    fun onRefreshFinish()

    fun onLoadMoreFinish()

    fun empty(isEmpty:Boolean)

}
