/*
 * Presenter that ties Bgmusics, BackGroundMusicModel and the activity together; its logic comes
 * from BaseListPresenter.
 */
package com.jalrira.bgmusic

import com.jalrira.base.activity.list.BaseListPresenter
import com.jalrira.base.data.Bgmusics

class BackGroundMusicPresenter :
    BaseListPresenter<Bgmusics, BackGroundMusicModel, BackGroundMusicActivity>()
