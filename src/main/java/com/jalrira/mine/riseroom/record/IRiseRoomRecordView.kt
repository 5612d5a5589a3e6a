/*
 * Adds the memorial id and wait flag that the presenter puts into each list request.
 */
package com.jalrira.mine.riseroom.record

import com.jalrira.base.activity.list.IBaseListView
import com.jalrira.base.data.RiseRoomData

interface IRiseRoomRecordView : IBaseListView<RiseRoomData>{

    fun  getMemorialId():Int
    fun isWaitMemorial():Boolean

}
