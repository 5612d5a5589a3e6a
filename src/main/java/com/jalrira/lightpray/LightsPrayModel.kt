package com.jalrira.lightpray

import com.jalrira.base.roompray.BaseRoomPrayModel

/**
 *  备注    点灯祈福页面的viewModel
 ***/
class LightsPrayModel : BaseRoomPrayModel() {
}
