/*
 * List presenter contract through which the prayer model delivers each page of results.
 */
package com.jalrira.mine.mypray

import com.jalrira.base.activity.list.IBaseListPresenter
import com.jalrira.base.data.PrayData
import com.jalrira.base.memorial.RequestListData

interface IPrayPresenter : IBaseListPresenter {
    fun list(data: RequestListData<PrayData>)
}
