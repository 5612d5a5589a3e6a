/*
 * Connects the member model and activity: getMemberList starts the request, and getList posts the
 * received package list onto the UI thread, tagged with KEY.listData_callback.
 */
package com.jalrira.memorialhall.member

import com.jalrira.base.BasePresenter
import com.jalrira.base.data.PropsSelector
import com.jalrira.base.memorial.RequestListData

class MemberPresenter : BasePresenter<MemberModel, MemberActivity>(), IMemberPresenter {
    object KEY {

        /**
         * Tags list results in onDataCallBack; the other code identifies the payment activity
         * request and its result.
         */
        const val listData_callback = 234
        const val request_code_pay_order = 9223

    }


    fun getMemberList() {
        model?.sendRequest(this)
    }

    override fun getList(listData: RequestListData<PropsSelector>) {
        view?.runOnUI {
            view?.onDataCallBack(KEY.listData_callback, listData.data)
        }
    }


}
