/*
 * Declares a callback that receives Home data; its empty default body makes overriding it
 * optional.
 */
package com.jalrira.home.main

import com.jalrira.base.data.Home

interface IMainHomePresenter {
    fun onHomeData(data: Home) {}
}
