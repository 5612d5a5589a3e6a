/*
 * View contract for the lamp-lighting page that adds nothing to IBaseRoomPrayView.
 */
package com.jalrira.lightpray

import com.jalrira.base.roompray.IBaseRoomPrayView

interface ILightPrayView : IBaseRoomPrayView {
}
