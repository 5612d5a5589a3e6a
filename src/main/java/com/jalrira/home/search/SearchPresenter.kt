/*
 * Keeps the search history as one comma-joined string in Hawk and sends search text to the model.
 * History and results both reach the view through onDataCallBack inside runOnUI, told apart by the
 * KEY codes. search saves the text before it sends the request. cleanHistory blanks the stored
 * string and then re-reads it, so the view gets an empty list.
 */
package com.jalrira.home.search

import com.jalrira.base.BasePresenter
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.memorial.RequestListData
import com.orhanobut.hawk.Hawk

class SearchPresenter() : BasePresenter<SearchModel, SearchActivity>(), ISearchPresenter {

    object KEY {
        const val loadSearch = 0x39A
        const val loadHistory = 0x39B
    }

    fun getHistory() {
        val historyStr: String = Hawk.get("search_history_list", "")
        // A stored "a,b" gives ["a","b"], "a" gives ["a"], and an empty string gives an empty
        // list.
        val historyList: MutableList<String> = if (historyStr.contains(",")) historyStr.split(",")
                .toMutableList() else if (historyStr != "") mutableListOf(historyStr) else mutableListOf()
        getView()?.runOnUI {
            getView()?.onDataCallBack(KEY.loadHistory, historyList)
        }
    }

    fun search(text: String) {
        // An empty search box stores no history entry and sends no request.
        if (text.isBlank()) return
        val historyStr: String = Hawk.get("search_history_list", "")
        // New text goes on the end, so the oldest entry comes first and repeats are stored again:
        // "a" plus "b" gives "a,b".
        Hawk.put("search_history_list", if (historyStr == "") text else "${historyStr},${text}")
        getModel()?.sendSearchRequest(text, this)
    }

    /**
     * The model calls this with the response, and only its data list reaches the view.
     */
    override fun searchResult(data: RequestListData<MemorialPeople>) {
        getView()?.runOnUI {
            getView()?.onDataCallBack(KEY.loadSearch, data.data)
        }
    }

    /**
     * Always returns true; getHistory then hands the view an empty list.
     */
    fun cleanHistory(): Boolean {
        Hawk.put("search_history_list", "")
        getHistory()
        return true
    }
}
