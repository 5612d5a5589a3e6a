/*
 * Shows one tab of the user's rise-room list, filtered by the RiseType given to the constructor.
 * It builds the adapter in Mine mode and lets the base class set up the list. It then registers
 * itself for row clicks and asks the presenter for the first page with no URL. Tapping a row opens
 * the detail activity by class name, passing the room-pray page type and the tapped record.
 */
package com.jalrira.mine.riseroom

import android.view.View
import com.jalrira.base.activity.list.BaseListFragment
import com.jalrira.base.data.RiseRoomData
import com.jalrira.base.roompray.BaseRoomPrayActivity
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter

class RiseRoomFragment(override val riseType: RiseType) : BaseListFragment<RiseRoomData, RiseRoomAdapter.ViewHolder, RiseRoomFragmentModel, RiseRoomFragment, RiseRoomFragmentPresenter>(), IRiseRoomView, BaseRecyclerViewAdapter.OnItemClickListener<RiseRoomData> {

    private var riseRoomAdapter: RiseRoomAdapter? = null

    override fun getModelFragment(): RiseRoomFragmentModel = RiseRoomFragmentModel()

    override fun getPresentFragment(): RiseRoomFragmentPresenter = RiseRoomFragmentPresenter()

    override fun initViews(view: View) {
        // getAdapter below throws while this field is null, so the field is set before
        // super.initViews runs.
        riseRoomAdapter = RiseRoomAdapter(requireContext(), contentListData, RiseRoomAdapter.RiseRoomType.Mine)
        super.initViews(view)
        riseRoomAdapter?.setOnItemClickListener(this)
        presenter?.getRiseList(null)
    }

    override fun getAdapter(): RiseRoomAdapter {
        return riseRoomAdapter!!
    }

    override fun click(itemData: RiseRoomData?, position: Int) {
        startActivity("com.jalrira.mine.RiseRoomDetailActivity", mutableMapOf<String,Any?>().apply {
            put("rise_pray",BaseRoomPrayActivity.PageType.riseRoom)
            put("rise_pray_data",itemData)
        })
    }

    override fun getViewFragment(): RiseRoomFragment {
        return this
    }
}
