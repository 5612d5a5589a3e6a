/*
 * Routes lantern taps to the matching model request and posts each result to the fragment through
 * runOnUI, tagged with a KEY code. The self lantern fetches the user's own list with showDialog
 * true, and any other lantern fetches by its bless kind. getTodayMine uses showDialog false, so a
 * non-empty list only triggers todayHasMine.
 */
package com.jalrira.star

import com.jalrira.Lantern
import com.jalrira.base.BasePresenter
import com.jalrira.base.data.PrayData
import java.util.Random

class StarPresenter : BasePresenter<StarModel, StarFragment>(), IStarPresenter {

    fun getTodayData(lanternItem: Lantern.LanternItem) {
        if (lanternItem.lanternType == Lantern.LanternType.Self) {
            getModel()?.sendMineRequest(this, true)
        } else {
            getModel()?.sendRequest(lanternItem.lanternType.lanternBlessKind, this)
        }
    }

    fun getTodayMine() {
        getModel()?.sendMineRequest(this, false)
    }


    override fun onData(data: PrayData) {
        getView()?.runOnUI {
            getView()?.onDataCallBack(KEY.onTodayData, data)
        }
    }

    override fun onMine(data: List<PrayData>, showDialog: Boolean) {
        getView()?.runOnUI {
            if (showDialog) {
                // Show one of today's own blessings at random, if there is one today
                if (data.isNotEmpty()) {
                    // nextInt(size) gives an index from 0 to size-1. For example, 3 blessings
                    // yield index 0, 1 or 2.
                    val next = Random().nextInt(data.size)
                    getView()?.onDataCallBack(KEY.onTodayMine, data[next])
                }
            } else {
                // An empty list does nothing, so no self lantern is added.
                if (data.size > 0) {
                    getView()?.todayHasMine()
                }
            }
        }
    }

    /**
     * These codes are compared in StarFragment.onDataCallBack to tell which request produced the
     * data.
     */
    object KEY {
        const val onTodayData = 323423
        const val onTodayMine = 973410
    }
}
