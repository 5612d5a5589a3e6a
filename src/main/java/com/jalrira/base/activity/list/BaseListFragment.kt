/*
 * Fragment version of the list screen base. Subclasses supply the presenter, model, view and
 * adapter, and initViews finds the list, the empty view and the refresh layout inside the inflated
 * root view. Refreshing is enabled only when the presenter supports it, and gestures are forwarded
 * to the presenter. The IBaseListView callbacks update contentListData and the refresh layout
 * state. Unlike the activity version, it sets no title.
 */
package com.jalrira.base.activity.list

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.base.BaseFragment
import com.jalrira.base.R
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

abstract class BaseListFragment<T, VH : BaseViewHolder, M : BaseListModel, V : IBaseListView<T>, P : BaseListPresenter<T, M, V>>
    : BaseFragment<M, V, P>(), IBaseListView<T>, OnRefreshListener, OnLoadMoreListener {

    /**
     * The JvmName on the accessors avoids a JVM signature clash with getContentListData.
     */
    @get:JvmName("contentListData") @set:JvmName("contentListData")
    var contentListData: MutableList<T> = mutableListOf()
    fun getContentListData() = contentListData
    var refreshLayout: SmartRefreshLayout? = null
    @get:JvmName("rvContent") @set:JvmName("rvContent")
    var rvContent: RecyclerView? = null
    fun getRvContent() = rvContent
    var rlParent: RelativeLayout? = null
    var llEmpty: View? = null
    private var adapter: BaseRecyclerViewAdapter<T, VH>? = null

    override fun initPresenter() = getPresentFragment()

    override fun initModel() = getModelFragment()

    override fun initView() = getViewFragment()

    override fun getContentId(): Int {
        return R.layout.fragment_list
    }

    abstract fun getPresentFragment(): P
    abstract fun getModelFragment(): M
    abstract fun getViewFragment(): V
    abstract fun getAdapter(): BaseRecyclerViewAdapter<T, VH>

    /**
     * Views are looked up in the fragment's root view that is passed in, and the parent layout id
     * here is rl_base_parent.
     */
    override fun initViews(view: View) {
        super.initViews(view)
        rvContent = view.findViewById(R.id.rv_content)
        rlParent = view.findViewById(R.id.rl_base_parent)
        llEmpty = view.findViewById(R.id.ll_empty)
        refreshLayout = view.findViewById(R.id.rl_status_refresh)
        rvContent?.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL, false
        )
        adapter = getAdapter()
        rvContent?.adapter = adapter
        addView(rlParent)

        // Both gestures are enabled only when a presenter exists and reports support; otherwise
        // neither is enabled and no listeners are registered.
        var supportRefresh = false
        if (presenter != null) {
            supportRefresh = presenter?.supportRefreshLoadMore() == true
        }
        refreshLayout?.setEnableRefresh(supportRefresh)
        refreshLayout?.setEnableLoadMore(supportRefresh)
        if (supportRefresh) {
            refreshLayout?.setOnRefreshListener(this)
            refreshLayout?.setOnLoadMoreListener(this)
        }
    }

    /**
     * Subclasses override this to add views into the parent layout after the adapter is attached.
     */
    open fun addView(rlParent: RelativeLayout?) {
    }

    override fun empty(isEmpty: Boolean) {
        llEmpty?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        rvContent?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Ends the refresh and load-more states together, while onLoadMoreFinish and onRefreshFinish
     * each end just one of them.
     */
    override fun onCompleted() {
        refreshLayout?.finishLoadMore()
        refreshLayout?.finishRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter?.refresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter?.loadMore()
    }

    override fun setNoMore(noMoreData: Boolean) {
        refreshLayout?.setNoMoreData(noMoreData)
    }

    override fun onLoadMoreFinish() {
        refreshLayout?.finishLoadMore()
    }

    override fun onRefreshFinish() {
        refreshLayout?.finishRefresh()
    }

    /**
     * Clearing first and then appending means a refresh replaces the whole list with the new page.
     */
    override fun onRefreshData(callBackList: List<T>) {
        contentListData.clear()
        onLoadMoreData(callBackList)
    }

    override fun onLoadMoreData(callBackList: List<T>) {
        contentListData.addAll(callBackList)
        // The notification goes through the base fragment's runOnUI, and the list has already been
        // changed by then.
        runOnUI {
            adapter?.notifyDataSetChanged()
        }
    }
}
