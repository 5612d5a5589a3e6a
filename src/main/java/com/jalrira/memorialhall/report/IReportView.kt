/*
 * View contract for the report screen, with a single report callback.
 */
package com.jalrira.memorialhall.report

import com.jalrira.base.IBaseView

/**
 *    desc   : 举报意见
 */
interface IReportView : IBaseView {

    fun onReport()
}
