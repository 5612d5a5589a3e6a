/*
 * Adds nothing beyond the base view contract; a marker for this screen.
 */
package com.jalrira.mine.riseroom.confirm

import com.jalrira.base.IBaseView

interface IRiseRoomConfirmView :IBaseView{


}
