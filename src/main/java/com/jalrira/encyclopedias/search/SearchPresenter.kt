/*
 * Keeps the surname search history as one comma-joined string in Hawk and passes searches on to
 * the model. search records each new non-empty term before it sends the request. Search results
 * and history both reach the view on the UI thread, tagged with a KEY code so the view can tell
 * them apart.
 */
package com.jalrira.encyclopedias.search

import com.jalrira.base.BasePresenter
import com.jalrira.encyclopedias.findroot.SurnamesData
import com.orhanobut.hawk.Hawk

class SearchPresenter: BasePresenter<SearchModel, SearchActivity>(), ISearchPresenter {
    object KEY{
        const val loadSearch = 922
        const val loadHistory = 923
    }

    fun getHistory(){
        val historyList = getHistoryList()
        view?.runOnUI {
            view?.onDataCallBack(KEY.loadHistory, historyList)
        }
    }

    fun search(text: String){
        var historyStr = Hawk.get<String>("surnames_search_history_list", "")
        val historyList = getHistoryList()
        // A term is stored only when it is non-empty and not already in the set, so searching the
        // same term twice leaves the history unchanged.
        if (text != "" && !historyList.contains(text)){
            historyStr = if (historyStr != "") {
                "$historyStr,$text"
            } else {
                text
            }
            Hawk.put("surnames_search_history_list", historyStr)
        }
        model?.sendSearchRequest(text, this)
    }
    private fun getHistoryList(): Set<String>{
        val historyStr = Hawk.get<String>("surnames_search_history_list", "")
        // With commas the stored string splits into its entries, a lone term comes back on its
        // own, and an empty string gives an empty set rather than a set holding "".
        return if (historyStr.contains(",")) {
            historyStr.split(",").toMutableSet()
        } else if (historyStr != ""){
            mutableSetOf(historyStr)
        } else {
            mutableSetOf()
        }
    }

    fun cleanHistory(): Boolean{
        Hawk.put("surnames_search_history_list", "")
        // Reads the history again after clearing it, so the view gets an empty list.
        getHistory()
        return true
    }

    override fun searchResult(data: List<SurnamesData>) {
        view?.runOnUiThread {
            view?.onDataCallBack(KEY.loadSearch, data)
        }
    }
}
