/*
 * The view contract for prayer rooms: supplies the voice type and toggles the playback UI.
 */
package com.jalrira.base.roompray

import com.jalrira.base.IBaseView

interface IBaseRoomPrayView:IBaseView {

    fun getVoiceType():String

    //播放音频UI
    fun showPlayUI(isPlay:Boolean)
}
