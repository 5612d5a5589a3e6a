/*
 * Posts a report of a hall as mh_id, rpt_kind and rpt_content, and calls the listener's onReport
 * when the callback delivers data.
 */
package com.jalrira.memorialhall.report

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class ReportModel : BaseModel() {

    fun sendReport(memorialId: Int, kind: String, content: String, listener: IReportPresenter) {
        HttpProxy<Any>().createBuilder()
            .setUrl("https://app.example/api/v1/memorialHall/report")
            .setMethod(HttpMethod.POST)
            .putParams("mh_id", memorialId)
            .putParams("rpt_kind", kind)
            .putParams("rpt_content", content)
            .setCallback(object : BaseApiCallback<Any>() {
                override fun getDataType(): Type {
                    // The body is read as untyped Any, since only its arrival matters.
                    return object : TypeToken<Any>() {}.type
                }

                override fun onData(data: Any) {
                    listener.onReport()
                }
            }).build().execute()
    }
}
