/*
 * Shows one filtered list of public memorial halls as a two-column grid, and opens a hall's page
 * when an item is tapped. The type and cate filters live in the fragment's arguments. initViews
 * builds the adapter, lets the base list fragment set up, then asks the presenter for the first
 * page with those filters. Later refresh and load-more requests read the same filters back through
 * getTypeStr and getCateStr.
 */
package com.jalrira.home.publicmemorial

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.base.activity.list.BaseListFragment
import com.jalrira.base.adapter.MemorialAdapter
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter

/**
 * @Description 公墓列表
 */
class PublicMemorialListFragment():BaseListFragment<MemorialPeople, MemorialAdapter.ViewHolder,PublicMemorialModel,PublicMemorialListFragment, PublicMemorialPresenter>(), IPublicMemorialView<MemorialPeople>,BaseRecyclerViewAdapter.OnItemClickListener<MemorialPeople> {

    /**
     * type and cate are kept in the arguments, so a fragment that the system recreates through the
     * no-argument constructor lists the same halls.
     */
    constructor(type:String,cate:String):this(){
        arguments = Bundle().apply { putString("type",type); putString("cate",cate) }
    }
    /**
     * requireArguments throws when no arguments bundle is set, so instances must come from the
     * two-argument constructor or carry arguments; a missing key yields an empty string.
     */
    val type:String get() = requireArguments().getString("type","")
    val cate:String get() = requireArguments().getString("cate","")

    private var adapter:MemorialAdapter? = null

    override fun getModelFragment(): PublicMemorialModel {
        return PublicMemorialModel()
    }

    override fun getPresentFragment(): PublicMemorialPresenter {
        return PublicMemorialPresenter()
    }

    override fun getViewFragment(): PublicMemorialListFragment {
        return this
    }

    override fun getAdapter(): BaseRecyclerViewAdapter<MemorialPeople, MemorialAdapter.ViewHolder> {
        // Asserts non-null, so it is valid only once initViews has created the adapter.
        return this.adapter!!
    }

    override fun initViews(view: View) {
        // The adapter is created before super.initViews so that getAdapter already has a value if
        // the base setup asks for it; it is built on the list from getContentListData.
        adapter = MemorialAdapter(requireContext(),getContentListData(), listener = null)
        super.initViews(view)

        adapter?.setOnItemClickListener(this@PublicMemorialListFragment)
        adapter?.setOnLayoutRendering(object :MemorialAdapter.OnLayoutRendering{
            override fun layout(lp: RecyclerView.LayoutParams, position: Int) {
                // Even positions are the left column of the two-span grid and get a 20dp outer and
                // 7.5dp inner margin; odd positions get the mirror image. The columns therefore
                // sit 15dp apart and 20dp from each screen edge.
                if (position%2==0){
                    lp.setMargins(ScreenUtil.dpToPx(20),ScreenUtil.dpToPx(20),ScreenUtil.dpToPx(7.5f),0)
                }else{
                    lp.setMargins(ScreenUtil.dpToPx(7.5f),ScreenUtil.dpToPx(20),ScreenUtil.dpToPx(20),0)
                }
            }

        })

        rvContent?.layoutManager = GridLayoutManager(requireContext(),2)
        presenter?.getList(getTypeStr(),getCateStr())
    }

    /**
     * Opens the hall screen by class name, passing the item's id and type; a null item sends null
     * values.
     */
    override fun click(data: MemorialPeople?, pos: Int) {
        var map = LinkedHashMap<String,Any?>()
        map["memorialId"] = data?.id
        map["memorialType"] = data?.mh_type
        startActivity("com.jalrira.memorialhall.MemorialMemorialMainActivity",map)
    }

    override fun getTypeStr(): String {
        return type
    }

    override fun getCateStr(): String {
        return cate
    }

}
