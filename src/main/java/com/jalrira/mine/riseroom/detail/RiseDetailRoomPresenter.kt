package com.jalrira.mine.riseroom.detail

import com.jalrira.base.BasePresenter

/**
 * Description:升福大厅
 */

class RiseDetailRoomPresenter : BasePresenter<RiseRoomDetailModel, RiseRoomDetailActivity>()
