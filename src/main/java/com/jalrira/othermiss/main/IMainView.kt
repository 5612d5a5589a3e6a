/*
 * Declares what the main screen view must offer: filling bottom tabs, showing a new-version notice
 * with its download address, handling login success, and exposing a Context.
 */
package com.jalrira.othermiss.main

import android.content.Context
import com.jalrira.base.IBaseView
import com.jalrira.base.activity.login.LoginData
import com.jalrira.base.widget.BottomTabView

interface IMainView : IBaseView {
    fun addBottomTabData(data: List<BottomTabView.BottomTabViewData>)
    fun hasNewVersion(versionUrl: String, flag: Boolean, tips: String, versionName: String)
    fun onLoginSuccess(data: LoginData)
    val context: Context
}
