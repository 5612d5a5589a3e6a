/*
 * Presenter contract for the blessing-record list, adding a callback through which the model
 * delivers each fetched page.
 */
package com.jalrira.mine.mypray.record

import com.jalrira.base.activity.list.IBaseListPresenter
import com.jalrira.base.data.PrayData
import com.jalrira.base.memorial.RequestListData

interface IPrayBlessRecordPresenter : IBaseListPresenter {

    fun getDataList(
        data: RequestListData<PrayData>
    )
}
