/*
 * Presenter callbacks that receive application rows and report a finished agree or refuse
 * operation.
 */
package com.jalrira.familyandfriends.verify

import com.jalrira.base.activity.list.IBaseListPresenter

interface IVerifyPresenter : IBaseListPresenter {

    fun addVerifyData(listData: MutableList<VerifyData>)

    fun onOperationSuccess()
}
