/*
 * Extends the base list presenter with memorialList, the callback through which the model delivers
 * each fetched page of MemorialPeople.
 */
package com.jalrira.selectmemorial

import com.jalrira.base.activity.list.IBaseListPresenter
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.memorial.RequestListData

interface ISelectMemorialPresenter : IBaseListPresenter {
    fun memorialList(data: RequestListData<MemorialPeople>)
}
