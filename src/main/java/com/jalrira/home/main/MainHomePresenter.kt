/*
 * Links the home fragment to its model. getHome starts the load, and onHomeData delivers the
 * result to the view on the UI thread, tagged with RequestCode.home.
 */
package com.jalrira.home.main

import com.jalrira.base.BasePresenter
import com.jalrira.base.data.Home
import com.jalrira.network.log.LogUtil

class MainHomePresenter : BasePresenter<MainHomeModel, MainHomeFragment>(), IMainHomePresenter {
    override fun onHomeData(data: Home) {
        super.onHomeData(data)
        // view is checked again inside the block because it may be gone when the task runs.
        view?.runOnUI {
            this@MainHomePresenter.view?.onDataCallBack(RequestCode.home, data)
        }
    }

    object RequestCode {
        const val home = 1
    }

    fun getHome() {
        LogUtil.d("presenter home请求:")
        model?.home(this@MainHomePresenter)
    }
}
