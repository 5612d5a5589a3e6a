/*
 * Declares the callback through which the member model delivers the fetched package list.
 */
package com.jalrira.memorialhall.member

import com.jalrira.base.data.PropsSelector
import com.jalrira.base.memorial.RequestListData

interface IMemberPresenter {
    fun getList(listData: RequestListData<PropsSelector>)
}
