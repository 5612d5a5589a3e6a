/*
 * Callbacks GriefModel invokes when a list page, create or delete request succeeds.
 */
package com.jalrira.grief

import com.jalrira.base.activity.list.IBaseListPresenter
import com.jalrira.base.memorial.RequestListData

interface IGriefPresenter : IBaseListPresenter {
  fun griefList(listData: RequestListData<GriefData>)
  fun addGriefSuccess()
  fun deleteGriefSuccess()
}
