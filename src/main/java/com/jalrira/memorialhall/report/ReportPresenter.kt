/*
 * Checks the hall id and then the reason before asking the model to send, toasting the first
 * failing check; the model's success callback is handed to the UI thread before the activity
 * reacts.
 */
package com.jalrira.memorialhall.report

import com.jalrira.base.BasePresenter

class ReportPresenter : BasePresenter<ReportModel, ReportActivity>(), IReportPresenter {

    fun report(memorialId: Int, kind: String?, content: String) {
        if (memorialId == -1) {
            view?.showToast("纪念馆id异常")
            return
        }
        if (kind == null) {
            view?.showToast("请选择举报原因")
            return
        }
        model?.sendReport(memorialId, kind, content, this)
    }

    override fun onReport() {
        view?.runOnUI {
            view?.onReport()
        }
    }
}
