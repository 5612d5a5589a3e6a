/*
 * List model for the background music screen, with all behaviour inherited from BaseListModel.
 */
package com.jalrira.bgmusic

import com.jalrira.base.activity.list.BaseListModel

class BackGroundMusicModel : BaseListModel()
