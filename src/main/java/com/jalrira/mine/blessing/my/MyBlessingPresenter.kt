/*
 * Connects model and activity. getBlessingList starts the request, and blessData delivers the
 * result to the view on the UI thread under the myBlessing code.
 */
package com.jalrira.mine.blessing.my

import com.jalrira.base.BasePresenter

class MyBlessingPresenter : BasePresenter<MyBlessingModel, MyBlessingActivity>(),
    IMyBlessingPresenter {
    object KEY {
        const val myBlessing = 0x138
        const val request_code_recharge = 323
    }

    override fun blessData(data: MyBlessData) {
        getView()?.runOnUI {
            getView()?.onDataCallBack(KEY.myBlessing, data)
        }
    }

    fun getBlessingList() {
        getModel()?.sendRequestBlessList(this)
    }
}
