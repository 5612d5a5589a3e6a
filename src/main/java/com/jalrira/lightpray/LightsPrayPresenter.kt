/*
 * Presenter typing BaseRoomPrayPresenter to the lamp-lighting model and activity; adds no
 * behaviour.
 */
package com.jalrira.lightpray

import com.jalrira.base.roompray.BaseRoomPrayPresenter

class LightsPrayPresenter : BaseRoomPrayPresenter<LightsPrayModel, LightsPrayActivity>() {
}
