/*
 * Shows surname entries in a vertical list with a letter side bar and a search entry. initViews
 * builds the adapter over listData and asks the presenter for data. The presenter and model fetch
 * the entries, and dataList receives them. dataList appends and sorts them, builds the side bar
 * letters and refreshes the views on the UI thread. Tapping a row opens a web view for that
 * entry's link.
 */
package com.jalrira.encyclopedias.findroot

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.popup.BottomWeChatSharePopupWindow
import com.jalrira.encyclopedias.FindRootAdapter
import com.jalrira.encyclopedias.PinyinComparator
import com.jalrira.encyclopedias.R
import com.jalrira.encyclopedias.SideBar
import java.util.Collections
import kotlinx.android.synthetic.main.activity_findroot.*

class FindRootActivity:BaseMVPActivity<FindRootModel,FindRootActivity,FindRootPresenter>() ,View.OnClickListener,IFindRootView,BaseRecyclerViewAdapter.OnItemClickListener<SurnamesData>{
    override fun click(data: SurnamesData?, pos: Int) {
        val map = mutableMapOf<String,Any?>()
        map["web_url"] = data?.detail_link
        // TextUtils.isEmpty is true for null, so the non-null assertions below only run when all
        // three fields are present; otherwise the web view gets only the URL.
        if(!TextUtils.isEmpty(data?.wxtitle) && !TextUtils.isEmpty(data?.wxdesc)&& !TextUtils.isEmpty(data?.detail_link))
            map["web_data"] = BottomWeChatSharePopupWindow.ShareData(data?.wxtitle!!,data?.wxdesc!!,data?.detail_link,data?.wxpic)
        startActivity("com.jalrira.base.activity.WebViewActivity",map)
    }

    override fun initView(): FindRootActivity {
        return this
    }

    private var findRootAdapter:FindRootAdapter?=null

    // The adapter wraps this same list, so dataList's changes appear after notifyDataSetChanged.
    private val listData = mutableListOf<SurnamesData>()

    override fun initPresenter(): FindRootPresenter {
        return FindRootPresenter()
    }

    override fun initModel(): FindRootModel {
        return FindRootModel()
    }

    override fun initViews() {
        super.initViews()
        findRootAdapter = FindRootAdapter(this,listData)
        lv_name_list?.adapter = findRootAdapter
        findRootAdapter?.setOnItemClickListener(this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false)
        lv_name_list.layoutManager = layoutManager
        ll_search_parent?.setOnClickListener(this)
        sidrbar?.textView = dialog
        sidrbar?.onTouchingLetterChangedListener = SideBar.OnTouchingLetterChangedListener { s ->
            val section = (s!![0]).toInt()
            val position = findRootAdapter?.getPositionForSection(section) ?: -1
            if (position != -1) {
                layoutManager.scrollToPositionWithOffset(position,0)
                layoutManager.stackFromEnd = true
            }
        }
        // Tapping the text field is forwarded to the parent, so both open the search screen.
        et_search?.setOnClickListener { ll_search_parent.performClick() }
        getPresenter()?.requestAllData()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ll_search_parent->{
                startActivity("com.jalrira.encyclopedias.search.SearchActivity")
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_findroot
    }
    override fun initData() {

    }

    override fun dataList(data:List<SurnamesData>) {
        // Each call appends to the rows already held rather than replacing them.
        listData.addAll(data)
        Collections.sort(listData,PinyinComparator())
        val mSections = mutableListOf<String>()

        // Letters are the uppercased first character of first, kept in sorted order without
        // repeats; firsts "li", "Liu", "wang" give ["L", "W"].
        for (i in 0 until listData.size) {
            val sortString = listData[i].first.toUpperCase()
            val firstChar = sortString.substring(0, 1)
            if (!mSections.contains(firstChar)) {
                mSections.add(firstChar)
            }
        }
        // The view updates run on the main thread whichever thread delivered the data.
        runOnUiThread {
            findRootAdapter?.notifyDataSetChanged()
            sidrbar.setListData(mSections)
        }
    }
}
