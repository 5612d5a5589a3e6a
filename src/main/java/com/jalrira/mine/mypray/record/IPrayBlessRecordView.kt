/*
 * View contract exposing the memorial id and wait flag that the presenter reads before each
 * request.
 */
package com.jalrira.mine.mypray.record

import com.jalrira.base.activity.list.IBaseListView
import com.jalrira.base.data.PrayData

interface IPrayBlessRecordView : IBaseListView<PrayData> {

    fun getMemorial(): Int

    fun getIsWait(): Boolean
}
