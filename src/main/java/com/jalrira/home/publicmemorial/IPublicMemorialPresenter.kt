/*
 * Declares the callback through which the public-memorial model hands each fetched page of halls
 * to its presenter.
 */
package com.jalrira.home.publicmemorial

import com.jalrira.base.activity.list.IBaseListPresenter
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.memorial.RequestListData

interface IPublicMemorialPresenter: IBaseListPresenter {
    fun data(data:RequestListData<MemorialPeople>)
}
