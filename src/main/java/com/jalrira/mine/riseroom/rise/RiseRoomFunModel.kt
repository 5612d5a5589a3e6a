package com.jalrira.mine.riseroom.rise

import com.jalrira.base.roompray.BaseRoomPrayModel

/**
 * Room-raising model adding nothing to BaseRoomPrayModel.
 */
class RiseRoomFunModel : BaseRoomPrayModel() {

}
