/*
 * Feeds the main screen its five bottom tabs and starts the version request. On each reply or
 * login result it posts to the activity on the UI thread.
 */
package com.jalrira.othermiss.main

import com.jalrira.base.BasePresenter
import com.jalrira.base.activity.login.LoginData
import com.jalrira.base.widget.BottomTabView
import com.jalrira.othermiss.BuildConfig
import com.jalrira.othermiss.R
import com.jalrira.othermiss.data.Version

class MainPresenter : BasePresenter<MainModel, MainActivity>(), IMainPresenter {

    /**
     * Tab order matches MainActivity's fragment list.
     */
    fun getTabData() {
        view?.addBottomTabData(
            listOf(
                BottomTabView.BottomTabViewData("首页", R.drawable.main_bottom_home),
                BottomTabView.BottomTabViewData("百科", R.drawable.main_bottom_encyclopedias),
                BottomTabView.BottomTabViewData("祈福", R.drawable.main_bottom_star),
                BottomTabView.BottomTabViewData("消息", R.drawable.main_bottom_message),
                BottomTabView.BottomTabViewData("我的", R.drawable.main_bottom_mine)
            )
        )
    }

    fun checkVersion() {
        model?.sendVersionRequest(this)
    }

    override fun loginQuickSuccess(data: LoginData) {
        view?.runOnUI { view?.onLoginSuccess(data) }
    }

    override fun versionCheck(data: Version) {
        // A non-numeric version_no counts as 0 and so never prompts. With version_no "12" and a
        // build version code of 10 the dialog appears, and force_update equal to 1 makes it
        // mandatory.
        if ((data.version_no.toIntOrNull() ?: 0) > BuildConfig.VERSION_CODE) {
            view?.runOnUI { view?.hasNewVersion(data.version_url, data.force_update == 1, data.tips, data.version_name) }
        }
    }
}
