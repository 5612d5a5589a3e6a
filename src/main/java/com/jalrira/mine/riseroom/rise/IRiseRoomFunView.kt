/*
 * Interface for the room-raising view, adding nothing to IBaseRoomPrayView.
 */
package com.jalrira.mine.riseroom.rise

import com.jalrira.base.roompray.IBaseRoomPrayView

interface IRiseRoomFunView : IBaseRoomPrayView {

}
