/*
 * View contract through which the presenter delivers the fetched surname list.
 */
package com.jalrira.encyclopedias.findroot

import com.jalrira.base.IBaseView

interface IFindRootView:IBaseView {
    fun dataList(data:List<SurnamesData>)
}
