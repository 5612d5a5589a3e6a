/*
 * Callback the search model uses to hand one search response to its presenter.
 */
package com.jalrira.home.search

import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.memorial.RequestListData

interface ISearchPresenter {
    fun searchResult(data:RequestListData<MemorialPeople>)
}
