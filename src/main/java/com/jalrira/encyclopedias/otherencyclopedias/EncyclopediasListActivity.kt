/*
 * Shows one category of encyclopedia articles as a refreshable, paged list and opens a tapped
 * article in a web view. The category arrives as an intent extra and supplies both the screen
 * title and the kind string the presenter sends with each request. initViews builds the adapter,
 * registers this activity as the click handler and asks the presenter for the first page.
 */
package com.jalrira.encyclopedias.otherencyclopedias

import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.jalrira.base.activity.list.BaseListActivity
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.popup.BottomWeChatSharePopupWindow
import com.jalrira.encyclopedias.R
import com.jalrira.encyclopedias.adapter.EncyclopediasAdapter
import com.jalrira.encyclopedias.adapter.EncyclopediasData

import java.util.LinkedHashMap

class EncyclopediasListActivity: BaseListActivity<EncyclopediasData,EncyclopediasAdapter.ViewHolder, EncyclopediasListModel, EncyclopediasListActivity, EncyclopediasListPresenter>(),
    IEncyclopediasListView,BaseRecyclerViewAdapter.OnItemClickListener<EncyclopediasData> {

    private var encyclopediasAdapter:EncyclopediasAdapter? = null

    private var encyclopediasType:EncyclopediasType? = null


    override fun getViewActivity(): EncyclopediasListActivity {
       return this
    }

    override fun initData() {

    }

    override fun getModelActivity(): EncyclopediasListModel {
        return EncyclopediasListModel()
    }

    override fun getPresentPresenter(): EncyclopediasListPresenter {
        return EncyclopediasListPresenter()
    }

    override fun getTitleText(): String {
        // Falls back to an empty title when no category extra was passed.
        return encyclopediasType?.typeStr?:""
    }

    override fun getAdapter(): BaseRecyclerViewAdapter<EncyclopediasData, EncyclopediasAdapter.ViewHolder> {
      // The !! means this throws if called before initViews assigns the adapter.
      return encyclopediasAdapter!!
    }


    override fun initViews() {
        // A missing extra leaves encyclopediasType null, so both the title and the request kind
        // fall back to empty strings.
        intent.getSerializableExtra("encyclopedias_kind")?.also {
            encyclopediasType = it as EncyclopediasType
        }
        // Created before super.initViews() so the adapter already exists if anything there calls
        // getAdapter(), which would throw on null.
        encyclopediasAdapter = EncyclopediasAdapter(this,getContentListData())
        super.initViews()
        getRvContent()?.apply {
            setBackgroundColor(ContextCompat.getColor(this@EncyclopediasListActivity,R.color.white))
        }
        encyclopediasAdapter?.setOnItemClickListener(this)
        getPresenter()?.refresh()

    }

    override fun currentKind(): String {
        return encyclopediasType?.typeKind?:""
    }

    override fun click(data: EncyclopediasData?, pos: Int) {
        data?.apply {
            // Items without a detail_link do nothing when tapped.
            detail_link?.also {
                val hashMap = LinkedHashMap<String, Any?>()
                hashMap["web_url"] = it
                // Share data is attached only when title, description and link are all non-empty;
                // otherwise the web page opens without it.
                if(!TextUtils.isEmpty(data.wxtitle) && !TextUtils.isEmpty(data.wxdesc) && !TextUtils.isEmpty(data.detail_link)){
                    hashMap["web_data"] = BottomWeChatSharePopupWindow.ShareData(data.wxtitle!!,data.wxdesc!!, data.detail_link,data.wxpic)
                }
                startActivity("com.jalrira.base.activity.WebViewActivity", hashMap)
            }
        }
    }

}
