/*
 * Links MineFragment to MineModel. Each get method asks the model for data and passes this
 * presenter in as the listener. The model's callbacks go back to the view as onDataCallBack calls
 * tagged with a RequestCode constant. Network results are posted with runOnUI, and user info is
 * also saved through LoginHelper.
 */
package com.jalrira.mine

import android.view.View
import com.jalrira.base.BasePresenter
import com.jalrira.base.LoginHelper
import com.jalrira.base.data.MemorialRequestData
import com.jalrira.base.data.UserInfo

class MinePresenter : BasePresenter<MineModel, MineFragment>(), IMinePresenter {

    /**
     * These codes tell the view's onDataCallBack which payload it has received.
     */
    object RequestCode {
        const val frequent = 0x16
        const val expand = 0x17
        const val userinfo = 0x18

        const val order_pay_result = 0x1986
        const val request_code_coupon = 8230
        const val request_code_bless = 8130
    }


    fun getFrequentData() {
        getModel()?.requestFrequentData(this)
    }

    fun getExpandData(){
        getModel()?.requestExpandData(this)
    }


    override fun frequentCallBack(list: List<MemorialRequestData.Person>) {
        view?.runOnUI {
            view?.onDataCallBack(RequestCode.frequent, list)
        }
    }

    override fun expandCallBack(list: List<ExpandData>) {
        // No runOnUI is used here, because requestExpandData calls this directly on the thread
        // that called getExpandData.
        view?.onDataCallBack(RequestCode.expand, list)
    }


    override fun startActivity(className: String) {
        view?.startActivity(className)
    }

    override fun startActivityForResult(className: String, requestCode: Int) {
        view?.startActivityForResult(className, requestCode)
    }

    override fun onUserData(data: UserInfo) {
        view?.runOnUI {
            view?.onDataCallBack(RequestCode.userinfo, data)
        }

        // The info is saved here, whether or not the view is still attached.
        LoginHelper.saveUserInfo(data)
    }

    override fun makeMoney() {
        view?.setVIPVisibility(View.VISIBLE)
    }

    fun getUserInfo() {
        model?.sendUserInfoRequest(this)
    }


}
