package com.jalrira.mine.riseroom.detail

import com.jalrira.base.IBaseView

/**
 * Description:升福大厅
 */

interface IRiseRoomDetailView : IBaseView
