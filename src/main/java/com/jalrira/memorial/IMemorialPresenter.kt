/*
 * Declares the callbacks MemorialModel invokes when its requests succeed, each carrying that
 * request's result back to the presenter.
 */
package com.jalrira.memorial

import com.jalrira.base.IBasePresenter
import com.jalrira.base.data.RiseRoomData
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.memorial.RequestListData

interface IMemorialPresenter : IBasePresenter {

    fun operateSuccess(rightProps: MemorialPresenter.RightProps)

    fun leftRiseRoomList(data: RequestListData<RiseRoomData>)

    fun returnGiftUserMemorialList(data: List<MemorialPeople>)
}
