package com.jalrira.mine.riseroom.detail

import com.jalrira.base.BasePresenter

/**
 * Description:升福大厅
 */

class RiseRoomDetailPresenter : BasePresenter<RiseRoomDetailModel, RiseRoomDetailActivity>()
