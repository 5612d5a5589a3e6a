/*
 * Shows an article list and four shortcut icons, with no model or presenter of its own, so
 * articles are filled in when articleList is called. articleList copies Home.Article entries into
 * EncyclopediasData inside listData, the same list the adapter was given, then refreshes the
 * adapter. Tapping an article opens a web view screen with its link and, when title and
 * description exist, share data for BottomWeChatSharePopupWindow. The icons open the root-finding
 * screen or one category list chosen by EncyclopediasType. Every screen is launched by class name
 * through the base fragment's startActivity with a map of extras.
 */
package com.jalrira.encyclopedias

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.base.BaseFragment
import com.jalrira.base.BaseModel
import com.jalrira.base.BasePresenter
import com.jalrira.base.data.Home
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.popup.BottomWeChatSharePopupWindow
import com.jalrira.encyclopedias.adapter.EncyclopediasAdapter
import com.jalrira.encyclopedias.adapter.EncyclopediasData
import com.jalrira.encyclopedias.otherencyclopedias.EncyclopediasType

class EncyclopediasFragment :
    BaseFragment<BaseModel?, EncyclopediasFragment?, BasePresenter<BaseModel?, EncyclopediasFragment?>?>(),
    BaseRecyclerViewAdapter.OnItemClickListener<EncyclopediasData>, View.OnClickListener {

    private var encyclopediasAdapter: EncyclopediasAdapter? = null
    /**
     * The adapter holds this same list by reference, so articleList changes it in place and never
     * reassigns it.
     */
    private val listData: MutableList<EncyclopediasData> = mutableListOf()
    private var ivFunZu: ImageView? = null
    private var ivFunLi: ImageView? = null
    private var ivFunJi: ImageView? = null
    private var ivFunJie: ImageView? = null

    override fun getContentId(): Int = R.layout.fragment_encyclopedias
    override fun initModel(): BaseModel? = null

    override fun initPresenter(): BasePresenter<BaseModel?, EncyclopediasFragment?>? = null

    override fun initView(): EncyclopediasFragment? = this

    override fun initViews(view: View) {
        super.initViews(view)
        // initModel and initPresenter return null, so this fragment loads nothing itself.
        encyclopediasAdapter = EncyclopediasAdapter(requireContext(), listData)
        // Row taps come back to this fragment through click().
        encyclopediasAdapter!!.setOnItemClickListener(this)

        val rvContent: RecyclerView = view.findViewById(R.id.rv_content)
        ivFunJie = view.findViewById(R.id.iv_encyclopedias_jie)
        ivFunLi = view.findViewById(R.id.iv_encyclopedias_li)
        ivFunJi = view.findViewById(R.id.iv_encyclopedias_ji)
        ivFunZu = view.findViewById(R.id.iv_encyclopedias_zu)
        rvContent.layoutManager = LinearLayoutManager(requireContext())
        rvContent.adapter = encyclopediasAdapter

        ivFunJie?.setOnClickListener(this)
        ivFunLi?.setOnClickListener(this)
        ivFunJi?.setOnClickListener(this)
        ivFunZu?.setOnClickListener(this)
    }

    override fun click(
        data: EncyclopediasData?,
        pos: Int
    ) {
        // A null item or a null detail_link leaves the tap without effect.
        data?.let { item ->
            val url = item.detail_link

            if (url!=null) {
                val bundle = mutableMapOf<String, Any>()
                bundle["web_url"] = url
                // Share data is added only when both wxtitle and wxdesc are non-empty, and
                // TextUtils.isEmpty treats null as empty, so the !! below hold. An empty
                // detail_link skips the share data but is still passed as web_url.
                if (!TextUtils.isEmpty(item.wxtitle) && !TextUtils.isEmpty(item.wxdesc)) {
                    if (!TextUtils.isEmpty(item.detail_link)) {
                        bundle["web_data"] = BottomWeChatSharePopupWindow.ShareData(
                            item.wxtitle!!,
                            item.wxdesc!!,
                            item.detail_link,
                            item.wxpic
                        )
                    }
                }
                // The target is named by a string, so renaming WebViewActivity is not caught by
                // the compiler.
                startActivity(
                    "com.jalrira.base.activity.WebViewActivity",
                    bundle
                )
            }
        }

    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                // The root-finding screen opens without extras.
                R.id.iv_encyclopedias_zu ->{
                    startActivity("com.jalrira.encyclopedias.findroot.FindRootActivity")
                }
                R.id.iv_encyclopedias_ji -> {
                    // The three category icons open the same list activity and differ only in the
                    // encyclopedias_kind extra.
                    val bundle = mutableMapOf<String, Any>()
                    bundle["encyclopedias_kind"] = EncyclopediasType.jisi
                    startActivity("com.jalrira.encyclopedias.otherencyclopedias.EncyclopediasListActivity",bundle)
                }
                R.id.iv_encyclopedias_li -> {
                    val bundle = mutableMapOf<String, Any>()
                    bundle["encyclopedias_kind"] = EncyclopediasType.liyi
                    startActivity("com.jalrira.encyclopedias.otherencyclopedias.EncyclopediasListActivity",bundle)
                }
                R.id.iv_encyclopedias_jie -> {
                    val bundle = mutableMapOf<String, Any>()
                    bundle["encyclopedias_kind"] = EncyclopediasType.jieri
                    startActivity("com.jalrira.encyclopedias.otherencyclopedias.EncyclopediasListActivity",bundle)
                }
            }
        }
    }

    fun articleList(list: MutableList<Home.Article>) {
        // Clearing first makes each call replace the list instead of appending; an empty input
        // empties the screen.
        listData.clear()
        list.forEach { item ->
            val encyclopediasData = EncyclopediasData(
                item.article_id,
                item.title,
                item.pic,
                item.cate_name,
                item.author,
                item.browse_count,
                item.created_at,
                item.color,
                item.wxpic,
                item.wxtitle,
                item.wxdesc,
                item.url
            )
            listData.add(encyclopediasData)
        }
        // If this runs before initViews, the items still land in listData and appear once the
        // adapter is built on that list.
        encyclopediasAdapter?.notifyDataSetChanged()
    }

}
