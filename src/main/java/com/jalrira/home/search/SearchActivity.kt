/*
 * Runs the search screen: before a search it lists saved history entries, and after one it shows
 * matching memorial halls in a two-column grid. Pressing the keyboard search key or the title
 * bar's right button sends the trimmed input to the presenter, and tapping a history entry sends
 * that entry. The presenter answers through onDataCallBack with a code that says whether the
 * payload is history strings or search results. The single rv_content list then swaps its adapter
 * and layout manager to match.
 */
package com.jalrira.home.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.bar.TitleBar
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.adapter.MemorialAdapter
import com.jalrira.base.adapter.NormalItemAdapter
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.home.R

class SearchActivity: BaseMVPActivity<SearchModel,SearchActivity,SearchPresenter>(), ISearchView,
  BaseRecyclerViewAdapter.OnItemClickListener<String>,View.OnClickListener {

  private var adapter:MemorialAdapter? = null;
  private var historyAdapter:NormalItemAdapter? = null
  /**
   * Both lists are handed to their adapters at construction and are then changed only in place
   * before notifyDataSetChanged, so the adapters see each update.
   */
  private var historyList:MutableList<String> = ArrayList()
  private val memorialList:MutableList<MemorialPeople> = ArrayList()

  override fun getContentView(): Int {
    return R.layout.activity_search
  }

  override fun initData() {
  }

  override fun initView(): SearchActivity {
    return this
  }

  override fun initPresenter(): SearchPresenter {
    return SearchPresenter()
  }

  override fun initModel(): SearchModel {
    return SearchModel()
  }

  /**
   * Hides the keyboard and searches the trimmed input, the same path the keyboard search key
   * takes.
   */
  override fun onRightClick(titleBar: TitleBar?) {
    //点击收起键盘
    hideShowKeyboard()

    var searchText = findViewById<EditText>(R.id.et_search).text.toString()
    startSearch(searchText.trim())
  }

  override fun initViews() {
    // Both adapters are built before super.initViews, and history is requested once the views and
    // listeners are in place.
    historyAdapter = NormalItemAdapter(this,historyList)

    initMemorialAdapter()

    super.initViews()
    findViewById<ImageView>(R.id.iv_delete).setOnClickListener(this)
    setInputSearch()
    historyAdapter?.setOnItemClickListener(this)

    getPresenter()?.getHistory()

    // rv_content starts as a vertical list for history; a search result switches it to a
    // two-column grid.
    findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
  }

  private fun initMemorialAdapter(){
    adapter = MemorialAdapter(this,memorialList, listener = null)
    adapter?.setOnItemClickListener(object :BaseRecyclerViewAdapter.OnItemClickListener<MemorialPeople>{
      override fun click(data: MemorialPeople?, pos: Int) {
        var map = LinkedHashMap<String,Any?>()
        map["memorialId"] = data?.id
        map["memorialType"] = data?.mh_type
        startActivity("com.jalrira.memorialhall.MemorialMemorialMainActivity",map)
      }
    })
    adapter?.setOnLayoutRendering(object :MemorialAdapter.OnLayoutRendering{
      override fun layout(lp: RecyclerView.LayoutParams, position: Int) {
        // Uses the same two-column margins as the public memorial grid: 20dp at the outer edges
        // and 7.5dp on each inner side.
        if (position%2==0){
          lp.setMargins(ScreenUtil.dpToPx(20),ScreenUtil.dpToPx(20),ScreenUtil.dpToPx(7.5f),0)
        }else{
          lp.setMargins(ScreenUtil.dpToPx(7.5f),ScreenUtil.dpToPx(20),ScreenUtil.dpToPx(20),0)
        }
      }

    })
  }

  private fun setInputSearch(){
    //键盘搜索键监听
    findViewById<EditText>(R.id.et_search).setOnEditorActionListener(TextView.OnEditorActionListener { view, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        hideShowKeyboard()
        var searchText = findViewById<EditText>(R.id.et_search).text.toString()
        startSearch(searchText.trim())
        // Returning true consumes the search action; any other action returns false and gets the
        // default handling.
        return@OnEditorActionListener true
      }

      false
    })
  }

  override fun onDataCallBack(code: Int, objects: Any?) {
    // Codes other than the two presenter keys are ignored, and each branch casts objects to the
    // payload type its code carries.
    when(code){
      // 历史数据
      SearchPresenter.KEY.loadHistory->{
        findViewById<RecyclerView>(R.id.rv_content).adapter = historyAdapter
        historyList.clear()
        // The list is cleared and refilled in place, so historyAdapter, which was built on it,
        // shows the new entries.
        historyList.addAll(objects as List<String>)
        historyAdapter?.notifyDataSetChanged()
      }
      //搜索结果
      SearchPresenter.KEY.loadSearch->{
        var result = objects as MutableList<MemorialPeople>
        // Results replace the history section: it is hidden, and rv_content takes the memorial
        // adapter and a two-column grid.
        findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_content).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_content).layoutManager = GridLayoutManager(this,2)
        memorialList.clear()
        memorialList.addAll(result)
        adapter?.notifyDataSetChanged()
        // An empty result shows the ic_empty placeholder instead of the list; any non-empty result
        // restores the list.
        if (result.size<=0){
          findViewById<View>(R.id.ic_empty).visibility = View.VISIBLE
          findViewById<RecyclerView>(R.id.rv_content).visibility = View.GONE
        }else{
          findViewById<View>(R.id.ic_empty).visibility = View.GONE
          findViewById<RecyclerView>(R.id.rv_content).visibility = View.VISIBLE
        }
      }
    }
  }

  private fun startSearch(searchStr:String){
    getPresenter()?.search(searchStr)
  }

  override fun click(data: String?, pos: Int) {
    // A tapped history entry is searched as it is, without trimming and with null becoming empty,
    // and is copied into the input box.
    startSearch(data?:"")
    findViewById<EditText>(R.id.et_search).setText(data)
  }

  override fun onClick(v: View?) {
    if (v?.id == R.id.iv_delete){
      // Only iv_delete is handled here; the presenter clears the stored history.
      getPresenter()?.cleanHistory()
    }
  }


}
