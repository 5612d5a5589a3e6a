/*
 * Presenter callbacks for the mine screen: starting screens by class name, with or without a
 * request code, and receiving frequent memorials, grid entries and user data.
 */
package com.jalrira.mine

import com.jalrira.base.data.MemorialRequestData
import com.jalrira.base.data.UserInfo

interface IMinePresenter {

    //界面跳转
    fun startActivity(className: String)
    fun makeMoney()
    fun startActivityForResult(className: String, requestCode: Int)
    fun frequentCallBack(list: List<MemorialRequestData.Person>)
    fun expandCallBack(list: List<ExpandData>)
    fun onUserData(data: UserInfo)
}
