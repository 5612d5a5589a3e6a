/*
 * Callbacks the grief model reports to: griefList with each fetched page, and deleteGriefSuccess
 * after a successful delete.
 */
package com.jalrira.mygrief

import com.jalrira.base.activity.list.IBaseListPresenter
import com.jalrira.base.memorial.RequestListData
import com.jalrira.grief.GriefData

interface IMyGriefPresenter : IBaseListPresenter {

    fun griefList(listData: RequestListData<GriefData>)

    fun deleteGriefSuccess()

}
