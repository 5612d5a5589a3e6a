/*
 * Shows one kind of memorial list in a two-column grid and handles its item actions. The list kind
 * is kept in the fragment arguments and read back in initViews, which builds the adapter, the
 * delete confirmation dialog and the grid, then asks the presenter to refresh. Tapping an item or
 * its modify option opens another activity by class name. Delete first stores the item and opens
 * the dialog, whose confirm click lands in onClick and asks the presenter to delete. When
 * requestDeleteCode arrives in onDataCallBack, the list is refreshed.
 */
package com.jalrira.base.memorial

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalrira.base.KeyCode
import com.jalrira.base.activity.list.BaseListFragment
import com.jalrira.base.adapter.MemorialAdapter
import com.jalrira.base.dialog.ConfirmDialog
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter

import java.util.LinkedHashMap

/**
 * 展示纪念馆列表的fragment
 **/
class BaseMemorialFragment(type: MemorialFragmentType) :
        BaseListFragment<MemorialPeople, MemorialAdapter.ViewHolder, MyMemorialModel, BaseMemorialFragment, MyMemorialPresenter>(),
        IMyMemorialView, BaseRecyclerViewAdapter.OnItemClickListener<MemorialPeople>, MemorialAdapter.MemorialOptionListener, View.OnClickListener {

    /**
     * @param memorialType 标示展示的纪念馆列表 列表分为 我创建的 我关注的 我朋友的
     */
    private var memorialType = MemorialFragmentType.unknown

    /**
     * type is the string getMemorialType() returns for each list kind.
     */
    enum class MemorialFragmentType(val type: String) {
        create("mine"), friend("group"), follow("focus"), unknown("");

        fun getMemorialType(): String {
            return this.type
        }
    }

    /**
     * @param deletePeople 用户删除选择的条目
     */
    private var deletePeople: MemorialPeople? = null

    /**
     * Built in initViews; getAdapter asserts it is non-null, so nothing may ask for the adapter
     * earlier.
     */
    private var memorialAdapter: MemorialAdapter? = null

    /**
     * Fragments re-created by the system use this constructor; initViews then takes memorialType
     * back from the arguments saved with the fragment.
     */
    constructor() : this(MemorialFragmentType.unknown)

    init {
        memorialType = type
        // Saving the type in arguments lets it survive the fragment being re-created.
        arguments = Bundle().apply { putSerializable("memorialType", type) }
    }

    override fun getModelFragment(): MyMemorialModel {
        return MyMemorialModel()
    }

    override fun getPresentFragment(): MyMemorialPresenter {
        return MyMemorialPresenter()
    }

    override fun getAdapter(): BaseRecyclerViewAdapter<MemorialPeople, MemorialAdapter.ViewHolder> {
        return memorialAdapter!!
    }

    override fun initViews(view: View) {
        memorialType = requireArguments().getSerializable("memorialType") as MemorialFragmentType
        // Built ahead of super.initViews; the fifth argument is true only for the create list.
        memorialAdapter = MemorialAdapter(requireContext(), getContentListData(), false, true, memorialType==MemorialFragmentType.create, this)
        super.initViews(view)
        memorialAdapter!!.setOnItemClickListener(this)//点击监听
        confirmDialog = ConfirmDialog(requireContext(), "确认删除", this)//确定弹窗
        memorialAdapter!!.setOnLayoutRendering(object : MemorialAdapter.OnLayoutRendering {
            override fun layout(layoutParams: RecyclerView.LayoutParams, position: Int) {
                // Even positions are the left column, with 20dp outside and 7.5dp inside; odd ones
                // mirror that, so position 3 gets 7.5dp left and 20dp right, and two neighbours
                // leave 15dp between them.
                if (position % 2 == 0){
                    layoutParams.setMargins(ScreenUtil.dpToPx(20), ScreenUtil.dpToPx(20), ScreenUtil.dpToPx(7.5f), 0)
                } else {
                    layoutParams.setMargins(ScreenUtil.dpToPx(7.5f), ScreenUtil.dpToPx(20), ScreenUtil.dpToPx(20), 0)
                }
            }
        })
        getRvContent()?.layoutManager = GridLayoutManager(requireContext(), 2)
        refreshData()
    }

    /**
     * 返回当前fragment
     */
    override fun getViewFragment(): BaseMemorialFragment {
        return this
    }

    /**
     * 条目点击事件监听 前往纪念馆外壳
     */
    override fun click(data: MemorialPeople?, pos: Int) {
        val map: MutableMap<String, Any?> = LinkedHashMap()
        // data may be null, in which case both values are put as null.
        map["memorialId"] = data?.id
        map["memorialType"] = data?.mh_type
        startActivity("com.jalrira.memorialhall.MemorialMemorialMainActivity", map)

    }

    /**
     * 标示当前纪念馆列表的类型
     * @return 返回当前列表对应的type
     */
    override fun getMemorialType(): String? {
        return memorialType.getMemorialType()
    }

    /**
     * Any code other than requestDeleteCode is ignored.
     */
    override fun onDataCallBack(code: Int, objects: Any?) {
        /**
         * 收到刷新列表的消息 重新获取数据列表
         */
        if (code == MyMemorialPresenter.MemorialKey.requestDeleteCode){
            refreshData()
        }
    }

    /**
     * 确认删除的dialog
     */
    private var confirmDialog: ConfirmDialog? = null

    /**
     * 条目的删除功能
     */
    override fun delete(people: MemorialPeople) {
        // Kept for onClick, which runs when the dialog's confirm is pressed; if initViews has not
        // run, the dialog is null and nothing shows.
        deletePeople = people
        confirmDialog?.show()
    }

    override fun modify(people: MemorialPeople) {
        //修改纪念馆的方法

        val map: MutableMap<String, Any?> = LinkedHashMap()
        map["memorialInfo"] = people
        // The edited item travels under memorialInfo; the result arrives with
        // REQUEST_CODE_CREATE_MEMORIAL.
        startActivityForResult("com.jalrira.memorialhall.CreateMemorialActivity", map, KeyCode.REQUEST_CODE_CREATE_MEMORIAL)
    }

    /**
     * 刷新当前列表数据
     */
    fun  refreshData(){
        getPresenter()?.refresh()
    }

    /**
     * Called by ConfirmDialog after it dismisses itself; without a stored item nothing is sent to
     * the presenter.
     */
    override fun onClick(view: View?) {
        /**
         * 删除当前用户选中的纪念馆
         */
        if (deletePeople == null) {
            showToast("删除纪念馆有误")
            return
        }
        getPresenter()?.deleteMemorial(deletePeople!!)
    }

}
