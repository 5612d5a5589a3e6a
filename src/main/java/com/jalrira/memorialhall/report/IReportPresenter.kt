/*
 * Presenter contract for the report screen, adding a single report action.
 */
package com.jalrira.memorialhall.report

import com.jalrira.base.IBasePresenter

interface IReportPresenter : IBasePresenter {
    fun onReport()
}
