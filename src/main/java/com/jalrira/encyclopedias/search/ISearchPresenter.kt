/*
 * Callback the search model uses to return parsed surname results.
 */
package com.jalrira.encyclopedias.search

import com.jalrira.encyclopedias.findroot.SurnamesData

interface ISearchPresenter {
    fun searchResult(data: List<SurnamesData>)
}
