/*
 * Declares presenter callbacks for a quick login result and a version check result.
 */
package com.jalrira.othermiss.main

import com.jalrira.base.activity.login.LoginData
import com.jalrira.othermiss.data.Version

interface IMainPresenter {
    fun loginQuickSuccess(data: LoginData)
    fun versionCheck(data: Version)
}
