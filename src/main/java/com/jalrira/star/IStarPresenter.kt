/*
 * Callbacks for pray data: a single PrayData, or a list passed to onMine with a showDialog flag.
 */
package com.jalrira.star

import com.jalrira.base.data.PrayData

interface IStarPresenter {
    fun onData(data: PrayData)
    fun onMine(data: List<PrayData>,showDialog: Boolean)
}
