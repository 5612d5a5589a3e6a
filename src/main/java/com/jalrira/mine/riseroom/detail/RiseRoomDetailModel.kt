package com.jalrira.mine.riseroom.detail

import com.jalrira.base.BaseModel

/**
 * Description:升福大厅
 */

class RiseRoomDetailModel : BaseModel()
