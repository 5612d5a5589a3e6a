/*
 * Callback through which the model returns a fetched surname list.
 */
package com.jalrira.encyclopedias.findroot

interface IFindRootPresenter{
    fun onListData(data:List<SurnamesData>)
}
