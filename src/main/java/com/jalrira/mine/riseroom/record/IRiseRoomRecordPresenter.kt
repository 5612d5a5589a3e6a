/*
 * Base list presenter contract plus a callback that receives each loaded page of RiseRoomData.
 */
package com.jalrira.mine.riseroom.record

import com.jalrira.base.activity.list.IBaseListPresenter
import com.jalrira.base.data.RiseRoomData
import com.jalrira.base.memorial.RequestListData

interface IRiseRoomRecordPresenter : IBaseListPresenter{
    fun getDataList(data: RequestListData<RiseRoomData>)
}
