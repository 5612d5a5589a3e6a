package com.jalrira.mine.riseroom.rise

import com.jalrira.base.roompray.BaseRoomPrayPresenter

/**
 * Room-raising presenter adding nothing to BaseRoomPrayPresenter.
 */
class RiseRoomFunPresenter : BaseRoomPrayPresenter<RiseRoomFunModel, RiseRoomFunActivity>() {

}
