/*
 * Shows MemorialPeople entries, fetched page by page, in a two-column grid and returns the one the
 * user has selected to the starting screen. The base list activity wires this class as the view,
 * together with SelectMemorialModel and SelectMemorialPresenter. initViews builds the adapter,
 * sets up the grid and asks the presenter for the first page. The presenter later pushes each page
 * back through the list view callbacks. Selection lives in each item's selected flag inside
 * contentListData, and the bottom confirm button reads that flag to build the activity result.
 */
package com.jalrira.selectmemorial

import android.content.Intent
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.toast.ToastUtils
import com.jalrira.base.Constan
import com.jalrira.base.activity.list.BaseListActivity
import com.jalrira.base.adapter.MemorialAdapter
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.network.log.LogUtil

class SelectMemorialActivity : BaseListActivity<MemorialPeople, MemorialAdapter.ViewHolder, SelectMemorialModel, SelectMemorialActivity, SelectMemorialPresenter>(), ISelectMemorialView,
    BaseRecyclerViewAdapter.OnItemClickListener<MemorialPeople> {
    override fun getTitleText(): String
        = "选择纪念馆"
    override fun getModelActivity(): SelectMemorialModel
        = SelectMemorialModel()
    override fun getViewActivity(): SelectMemorialActivity
        = this
    override fun getPresentPresenter(): SelectMemorialPresenter
        = SelectMemorialPresenter()

    /**
     * Set in initViews. getAdapter dereferences it with !!, so it must exist before anything asks
     * for the adapter.
     */
    private var memorialAdapter: MemorialAdapter? = null

    override fun initData() {

    }

    override fun initViews() {
        // Created before super.initViews() so that getAdapter() already returns a non-null adapter
        // if the base setup requests it. The adapter is given contentListData, the same list the
        // confirm button scans.
        memorialAdapter = MemorialAdapter(this, contentListData, true, false, false, null)
        super.initViews()
        rvContent?.layoutManager = GridLayoutManager(this, 2)
        memorialAdapter?.setOnItemClickListener(this)
        memorialAdapter!!.setOnLayoutRendering(object : MemorialAdapter.OnLayoutRendering {
            override fun layout(layoutParams: RecyclerView.LayoutParams, position: Int) {
                // With two spans, even positions form the left column and get 20dp on the outer
                // left and 7.5dp inside. Odd positions mirror this, so the columns sit 15dp apart
                // (7.5 + 7.5) with 20dp outer edges and 20dp above each row. For example, position
                // 3 is in the right column and gets margins 7.5, 20, 20, 0.
                if (position % 2 == 0) {
                    layoutParams.setMargins(
                        ScreenUtil.dpToPx(20),
                        ScreenUtil.dpToPx(20),
                        ScreenUtil.dpToPx(7.5f),
                        0
                    )
                } else {
                    layoutParams.setMargins(
                        ScreenUtil.dpToPx(7.5f),
                        ScreenUtil.dpToPx(20),
                        ScreenUtil.dpToPx(20),
                        0
                    )
                }
            }
        })
        // Requests the first page only after the adapter, layout manager and margin callback are
        // in place.
        presenter?.refresh()
    }

    override fun getAdapter(): BaseRecyclerViewAdapter<MemorialPeople, MemorialAdapter.ViewHolder>
        = memorialAdapter!!

    override fun click(data: MemorialPeople, pos: Int) {

    }

    override fun addView(rlParent: RelativeLayout?) {
        rlParent?.addView(Constan.createBottomTextView(this, "确定") {
            // Takes the first item whose selected flag is set; any later selected items are
            // ignored.
            var selectData: MemorialPeople? = null
            for (datum in contentListData) {
                if (datum.selected) {
                    selectData = datum
                    break
                }
            }
            LogUtil.d("selectData:$selectData")
            // With nothing selected the activity stays open and only shows a toast.
            if (selectData == null) {
                ToastUtils.show("请选择一个纪念馆")
                return@createBottomTextView
            }
            val intent = Intent()
            // The caller reads the result under "memorial".
            intent.putExtra("memorial", selectData)
            // Returns RESULT_OK with the chosen item to the activity that started this one for a
            // result, then closes.
            setResult(RESULT_OK, intent)
            finish()
        })
    }
}
