/*
 * Bottom popup for picking a relationship to the deceased. Categories are copied from the shared
 * Constan.odrelation list and shown in a one-row grid with one column per category. The selected
 * category's sub list is shown in a four-column grid. Clicking a category passes its sub list to
 * the data adapter, and clicking a sub item records it as the pick. Confirm hands the pick to the
 * listener, clears every selected flag and dismisses.
 */
package com.jalrira.memorialhall.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.toast.ToastUtils
import com.jalrira.base.Constan
import com.jalrira.base.data.Odrelation
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.popup.BottomConfirmPopupWindow
import com.jalrira.basememorial.adapter.RelationShipCategoryAdapter
import com.jalrira.basememorial.adapter.RelationShipDataAdapter
import com.jalrira.memorialhall.R

/*选择关系弹框*/
class ConfirmPopupSelectRelationship(context: Context, private val onSelectRelationShipListener: OnSelectRelationShipListener?) : BottomConfirmPopupWindow(
    context, R.layout.popup_select_relationship
), BottomConfirmPopupWindow.OnBottomClickListener{
    /*当前关系数据*/
    private var currentRelationShipData: Odrelation? = null
    /*每行展示关系数量*/
    private val relationShipLength = 4
    /*关系类目列表*/
    private val categoryList: MutableList<Odrelation> = mutableListOf()
    /*当前类目下的关系数据*/
    private val relationShipList: MutableList<Odrelation> = mutableListOf()
    /*关系类目adapter*/
    private val relationShipCategoryAdapter: RelationShipCategoryAdapter
    /*关系数据adapter*/
    private lateinit var relationShipDataAdapter: RelationShipDataAdapter
    /*关系列表*/
    private var llRelationShipParent: LinearLayout? = null



    /**
     * Both adapters must exist before loadCategories runs, because its cleanAllSelect notifies
     * both; the category click only reaches the lateinit data adapter later, at click time.
     */
    init {
        relationShipCategoryAdapter = RelationShipCategoryAdapter(context, categoryList, object : BaseRecyclerViewAdapter.OnItemClickListener<Odrelation> {
            override fun click(data: Odrelation?, pos: Int) {
                if (data == null) {
                    return
                }
                relationShipDataAdapter.addAllList(data.sub)
            }
        })
        relationShipDataAdapter = RelationShipDataAdapter(context, relationShipList, relationShipLength, object : BaseRecyclerViewAdapter.OnItemClickListener<Odrelation> {
            override fun click(data: Odrelation?, pos: Int) {
                if (data == null) {
                    return
                }
                currentRelationShipData = data
            }
        })
        loadCategories()

        val rvCategory: RecyclerView = contentView.findViewById(R.id.rv_category)
        val rvData: RecyclerView = contentView.findViewById<RecyclerView>(R.id.rv_data)
        llRelationShipParent = contentView.findViewById<LinearLayout>(R.id.ll_relationship_parent)
        // GridLayoutManager needs a span count of at least 1, so with no categories the category
        // grid gets no adapter. With 3 categories it gets 3 columns in one row.
        if (categoryList.size <= 0) {
            ToastUtils.show("关系获取出错，请退出重试")
        } else {
            rvCategory.layoutManager = GridLayoutManager(context, categoryList.size)
            rvCategory.adapter = relationShipCategoryAdapter
        }

        // Pins the relationship block to the top centre of its RelativeLayout parent, and
        // reassigns the params so the change is applied.
        val params = llRelationShipParent?.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        llRelationShipParent?.layoutParams = params

        rvData.layoutManager = GridLayoutManager(context, relationShipLength)
        rvData.adapter = relationShipDataAdapter


        // 默认选择第一个类目
        if (categoryList.size > 0) {
            // Only the category is preselected; currentRelationShipData stays null, so confirm
            // still needs a sub item to be clicked.
            val odrelation = categoryList[0]
            odrelation.selected = true
            relationShipCategoryAdapter.notifyDataSetChanged()
            relationShipDataAdapter.addAllList(odrelation.sub)
        }

        setOnBottomClickListener(this)
    }


    /**
     * The list holds the same objects as Constan.odrelation, so clearing flags here also changes
     * the shared data. When the source is null the list stays empty and init shows its own error
     * toast too.
     */
    private fun loadCategories() {
        val odrelation = Constan.odrelation
        if (odrelation == null) {
            ToastUtils.show("逝者关系获取失败")
        } else {
            categoryList.addAll(odrelation)
        }
        cleanAllSelect()
    }



    /**
     * With nothing picked the popup stays open and only a toast is shown.
     */
    override fun onConfirm() {
        if (currentRelationShipData == null) {
            Toast.makeText(context, "请选择与逝世者关系", Toast.LENGTH_SHORT).show()
        } else {
            onSelectRelationShipListener?.select(currentRelationShipData)
            // The pick and the flags are reset before closing so the next opening starts with none
            // selected.
            currentRelationShipData = null
            cleanAllSelect()
            dismiss()
        }
    }

    /*清除所有选中的数据*/
    private fun cleanAllSelect() {
        // Flags are cleared at both levels, categories and their subs, before both grids are
        // refreshed.
        for (odrelation in categoryList) {
            odrelation.selected = false
            for (subRelation in odrelation.sub) {
                subRelation.selected = false
            }
        }
        relationShipCategoryAdapter.notifyDataSetChanged()
        relationShipDataAdapter.notifyDataSetChanged()
    }

    /**
     * Flattens every category's sub list into a new list and leaves out the categories themselves;
     * categories with 3 and 5 subs give 8 items.
     */
    fun getAllData(): MutableList<Odrelation> {
        val list = mutableListOf<Odrelation>()
        for (data in categoryList) {
            list.addAll(data.sub)
        }
        return list
    }

    /**
     * onConfirm only calls this with a non-null pick, even though the parameter allows null.
     */
    interface OnSelectRelationShipListener {
        /*选中关系*/
        fun select(currentRelationShipData: Odrelation?)
    }
}
