/*
 * Relays the activity's list request to the model and passes the fetched list back to the view.
 */
package com.jalrira.encyclopedias.findroot

import com.jalrira.base.BasePresenter

class FindRootPresenter:BasePresenter<FindRootModel,FindRootActivity>(),IFindRootPresenter {
    fun requestAllData() {
        getModel()?.requestAllData(this)
    }

    override fun onListData(data:List<SurnamesData>) {
        getView()?.dataList(data)
    }
}
