/*
 * Adds the callback through which the model hands each fetched page of rise-room records to the
 * list presenter.
 */
package com.jalrira.mine.riseroom

import com.jalrira.base.activity.list.IBaseListPresenter
import com.jalrira.base.data.RiseRoomData
import com.jalrira.base.memorial.RequestListData

interface IRiseRoomPresenter:IBaseListPresenter {
    fun onRiseList(list:RequestListData<RiseRoomData>)
}
