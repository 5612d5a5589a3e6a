/*
 * The callback through which the model delivers the parsed holiday list.
 */
package com.jalrira.base.roompray

import com.jalrira.base.adapter.FestivalAdapter

interface IBaseRoomPrayPresenter {

    //节日信息
    fun holidayList(data: List<FestivalAdapter.FestivalData>)

}
