/*
 * Searches surname entries by title and reuses one list to show either saved search history or the
 * latest results. A search starts from the title-bar right button, the keyboard search key or a
 * tapped history entry. The presenter answers through onDataCallBack with a code naming which kind
 * of data arrived. currentIsResults records the list's mode, and taps are read from it: a history
 * tap runs that search, while a result tap opens the entry's detail page.
 */
package com.jalrira.encyclopedias.search

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.bar.TitleBar
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.adapter.NormalItemAdapter
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.popup.BottomWeChatSharePopupWindow
import com.jalrira.encyclopedias.R
import com.jalrira.encyclopedias.findroot.SurnamesData

import java.util.LinkedHashMap

class SearchActivity : BaseMVPActivity<SearchModel, SearchActivity, SearchPresenter>(), ISearchView,
    BaseRecyclerViewAdapter.OnItemClickListener<String>, View.OnClickListener {

    private var itemNormalAdapter: NormalItemAdapter? = null

    /**
     * Backs the adapter in both modes. In result mode it holds the result titles in the same order
     * as searchResultList.
     */
    private val historyList = mutableListOf<String>()

    private val searchResultList = mutableListOf<SurnamesData>()

    private var currentIsResults = false //当前是否为搜索结果数据

    override fun getContentView(): Int {
        return R.layout.activity_search
    }

    override fun initData() {
    }

    override fun initPresenter(): SearchPresenter {
        return SearchPresenter()
    }

    override fun initModel(): SearchModel {

        return SearchModel()
    }

    override fun initView(): SearchActivity {
        return this
    }

    override fun onRightClick(titleBar: TitleBar) {
        hideShowKeyboard()
        val text = findViewById<EditText>(R.id.et_search).text.toString()
        // The query is trimmed, so leading and trailing spaces never reach the presenter.
        startSearch(text.trim())
    }

    override fun initViews() {

        // historyList is the list given to the adapter. Later updates edit it in place and then
        // call notifyDataSetChanged().
        itemNormalAdapter = NormalItemAdapter(this, historyList)
        super.initViews()
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener(this)
        setInputSearch()
        itemNormalAdapter?.setOnItemClickListener(this)
        getPresenter()?.getHistory()
        findViewById<RecyclerView>(R.id.rv_content)
            .layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_content).adapter = itemNormalAdapter
    }

    private fun setInputSearch() {
        // Returning true consumes the search action; other editor actions return false and get
        // default handling.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if(actionId==EditorInfo.IME_ACTION_SEARCH){
                hideShowKeyboard()
                val text = findViewById<EditText>(R.id.et_search).text.toString()
                startSearch(text.trim())
                true
            } else {
                false
            }
        }
    }

    override fun onDataCallBack(code: Int, objects: Any?) {
        when(code){
            SearchPresenter.KEY.loadHistory ->{
                currentIsResults = false
                historyList.clear()
                // History arrives as a Set of strings and is copied in the set's iteration order.
                historyList.addAll(objects as Set<String>)
                itemNormalAdapter?.notifyDataSetChanged()
            }
            SearchPresenter.KEY.loadSearch ->{
                currentIsResults = true
                //返回搜索结果
                 val list = objects as MutableList<SurnamesData>
                searchResultList.clear()
                searchResultList.addAll(list)
                // Result titles replace the history in the shared list, so adapter position i
                // matches searchResultList[i].
                historyList.clear()
                searchResultList.forEach {
                    historyList.add(it.title)
                }
                itemNormalAdapter?.notifyDataSetChanged()
                findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.GONE
                // Zero results show the empty view and hide the list; otherwise the reverse.
                if(historyList.size<=0){
                    findViewById<View>(R.id.ic_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_content).visibility = View.GONE
                }else{
                    findViewById<View>(R.id.ic_empty).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_content).visibility = View.VISIBLE
                }
            }
        }
    }

    private fun startSearch(text: String) {
        getPresenter()?.search(text)

    }

    override fun click(data: String?, pos: Int) {
        if(currentIsResults){
            // pos indexes searchResultList directly, relying on the title list built in
            // onDataCallBack keeping the same order.
            searchResultList[pos].apply {
                val hashMap = LinkedHashMap<String, Any?>()
                hashMap["web_url"] = detail_link
                // Here share data needs only a non-empty title and description, not a link check.
                if(!TextUtils.isEmpty(wxtitle) && !TextUtils.isEmpty(wxdesc)){
                    hashMap["web_data"] = BottomWeChatSharePopupWindow.ShareData(wxtitle!!,wxdesc!!, detail_link,wxpic)
                }
                startActivity("com.jalrira.base.activity.WebViewActivity", hashMap)
            }
        }else{
            // A history tap searches for that entry and also puts it in the search box.
            startSearch(data?:"")
            findViewById<EditText>(R.id.et_search).setText(data)
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_delete -> {
                // 清空搜索历史
                getPresenter()?.cleanHistory()
            }
        }
    }
}
