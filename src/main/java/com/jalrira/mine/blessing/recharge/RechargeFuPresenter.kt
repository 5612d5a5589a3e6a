/*
 * Links model and activity: getList starts the request, and getPropsList posts the result's data
 * to the view on the UI thread under KEY.requestList.
 */
package com.jalrira.mine.blessing.recharge

import com.jalrira.base.BasePresenter
import com.jalrira.base.data.PropsSelector
import com.jalrira.base.memorial.RequestListData

class RechargeFuPresenter : BasePresenter<RechargeFuModel, RechargeFuActivity>(), IRechargeFuPresenter {

    object KEY {
        const val requestList = 2342
        const val request_code_recharge = 92374
    }

    fun getList() {
        getModel()?.sendRequest(this)
    }

    override fun getPropsList(data: RequestListData<PropsSelector>) {
        getView()?.runOnUI {
            getView()?.onDataCallBack(KEY.requestList, data.data)
        }
    }
}
