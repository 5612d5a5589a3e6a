/*
 * A list view of rise-room records that also exposes the RiseType it shows.
 */
package com.jalrira.mine.riseroom

import com.jalrira.base.activity.list.IBaseListView
import com.jalrira.base.data.RiseRoomData

interface IRiseRoomView:IBaseListView<RiseRoomData> {

    val riseType:RiseType
}
