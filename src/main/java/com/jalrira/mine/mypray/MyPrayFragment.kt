/*
 * Lists the current user's prayer records, filtered by status, in a refreshable list that can load
 * more pages. The fragment creates the adapter and the presenter, which asks the model for pages
 * and passes them back as refresh or load-more data. Tapping a row opens the room detail activity
 * with that record.
 */
package com.jalrira.mine.mypray

import android.os.Bundle
import android.view.View
import com.jalrira.base.activity.list.BaseListFragment
import com.jalrira.base.data.PrayData
import com.jalrira.base.roompray.BaseRoomPrayActivity
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.mine.riseroom.RiseRoomAdapter

/**
 * status is sent as the prayer type on every list request. It is kept in the arguments, so a
 * fragment the system re-creates with the no-argument constructor lists the same status.
 */
class MyPrayFragment() : BaseListFragment<PrayData, PrayAdapter.ViewHolder, MyPrayModel, MyPrayFragment, MyPrayPresenter>(), IMyPrayView, BaseRecyclerViewAdapter.OnItemClickListener<PrayData> {

    /**
     * Use this constructor to create the fragment; the no-argument one leaves the arguments unset.
     */
    constructor(status: Int) : this() {
        arguments = Bundle().apply { putInt("status", status) }
    }

    val status: Int
        get() = requireArguments().getInt("status")

    /**
     * The adapter must exist before super.initViews runs, because getAdapter unwraps it with !!.
     */
    private var mAdapter: PrayAdapter?= null

    override fun getModelFragment(): MyPrayModel {
        return MyPrayModel()
    }

    override fun getPresentFragment(): MyPrayPresenter {
        return MyPrayPresenter()
    }

    override fun getAdapter(): BaseRecyclerViewAdapter<PrayData, PrayAdapter.ViewHolder> {
        return mAdapter!!
    }

    override fun initViews(view: View) {
        // The adapter is built on the base fragment's contentListData, so that list must already
        // be non-null here.
        mAdapter = PrayAdapter(requireContext(), RiseRoomAdapter.RiseRoomType.Mine, contentListData!!)
        super.initViews(view)
        mAdapter?.setOnItemClickListener(this)
        // A null URL asks for the first page.
        presenter?.getList(null)
    }

    override fun getPrayType(): Int {
        return status
    }

    override fun getViewFragment(): MyPrayFragment {
        return this
    }

    /**
     * The target activity is named by a string, and the map carries the lightPray page type
     * together with the tapped record.
     */
    override fun click(data: PrayData, pos: Int) {
        val paramMap = mutableMapOf<String,Any>()
        paramMap.put("rise_pray", BaseRoomPrayActivity.PageType.lightPray)
        paramMap.put("rise_pray_data", data)
        startActivity("com.jalrira.mine.RiseRoomDetailActivity",paramMap)
    }

}
