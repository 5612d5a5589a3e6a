/*
 * Screen where a user picks a relationship and enters a real name to apply to join a memorial's
 * family-and-friends group. Categories from Constan.getOdrelation() fill categoryList. Tapping a
 * category refills the lower grid with its sub entries, and tapping an entry stores it as the
 * current choice. Submit checks that choice and the name, then hands them to JoinGroupPresenter,
 * which calls joinSucceeded to finish the activity.
 */
package com.jalrira.familyandfriends.join

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.Constan
import com.jalrira.base.data.Odrelation
import com.jalrira.base.widget.PingFangEditView
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.basememorial.adapter.RelationShipCategoryAdapter
import com.jalrira.basememorial.adapter.RelationShipDataAdapter
import com.jalrira.familyandfriends.R

class JoinGroupActivity : BaseMVPActivity<JoinGroupModel, JoinGroupActivity, JoinGroupPresenter>(),
    View.OnClickListener, IJoinGroupView {

    /**
     * Read from the "memorialId" intent extra; it stays -1 when the extra is absent and is sent
     * as-is.
     */
    private var memorialId = -1
    private var relationShipCategoryAdapter: RelationShipCategoryAdapter? = null
    private var relationShipDataAdapter: RelationShipDataAdapter? = null
    /**
     * Column count of the relationship grid, also passed to RelationShipDataAdapter.
     */
    private val relationShipLength = 4
    private val categoryList = mutableListOf<Odrelation>()
    private val relationShipList = mutableListOf<Odrelation>()
    /**
     * Last tapped sub entry; it is null until the user taps one, and while null, submit stops with
     * a toast.
     */
    private var currentRelationShipData: Odrelation? = null

    override fun getContentView(): Int {
        return R.layout.activity_join_group
    }

    override fun initView(): JoinGroupActivity {
        return this
    }

    override fun initPresenter(): JoinGroupPresenter {
        return JoinGroupPresenter()
    }

    override fun initModel(): JoinGroupModel {
        return JoinGroupModel()
    }

    override fun initData() {

    }

    override fun initViews() {
        super.initViews()
        // Runs before the adapters are built, so categoryList is already filled when they receive
        // it and when the category grid is sized from it.
        loadRelationData()
        memorialId = intent.getIntExtra("memorialId", -1)
        relationShipCategoryAdapter = RelationShipCategoryAdapter(this, categoryList, object : BaseRecyclerViewAdapter.OnItemClickListener<Odrelation>{
            override fun click(data: Odrelation?, pos: Int) {
                if (data != null) {
                    relationShipDataAdapter?.addAllList(data.sub)
                }
            }
        })
        relationShipDataAdapter = RelationShipDataAdapter(this, relationShipList, relationShipLength, object : BaseRecyclerViewAdapter.OnItemClickListener<Odrelation>{
            override fun click(data: Odrelation?, pos: Int) {
                if (data != null) {
                    currentRelationShipData = data
                }
            }
        })
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        // With no categories, the lists get no layout manager or adapter, but the submit listener
        // is already set; submitting then stops at the missing selection.
        if (categoryList.size <= 0) {
            ToastUtils.show("关系获取出错，请退出重试")
            return
        }
        // One column per category puts every category in a single row, e.g. 3 categories give a
        // 3-column grid.
        findViewById<RecyclerView>(R.id.rv_category).layoutManager =
            GridLayoutManager(this, categoryList.size)
        findViewById<RecyclerView>(R.id.rv_category).adapter = relationShipCategoryAdapter
        findViewById<RecyclerView>(R.id.rv_data).layoutManager =
            GridLayoutManager(this, relationShipLength)
        findViewById<RecyclerView>(R.id.rv_data).adapter = relationShipDataAdapter

        // 分类默认第一页
        if (categoryList.size > 0) {
            // Marking the first category selected and loading its entries keeps the data grid from
            // opening empty.
            val odrelation = categoryList[0]
            odrelation.selected = true
            relationShipCategoryAdapter?.notifyDataSetChanged()
            relationShipDataAdapter?.addAllList(odrelation.sub)
        }
    }

    private fun loadRelationData() {
        val odrelations = Constan.getOdrelation()
        if (odrelations == null) {
            ToastUtils.show("逝者关系获取失败")
        } else {
            categoryList.addAll(odrelations)
        }
        // Clears selected flags already set on the returned Odrelation objects; here both adapters
        // are still null, so its notify calls do nothing.
        cleanAllSelect()
    }

    private fun cleanAllSelect() {
        for (odrelation in categoryList) {
            odrelation.selected = false
            for (relationship in odrelation.sub) {
                relationship.selected = false
            }
        }
        relationShipCategoryAdapter?.notifyDataSetChanged()
        relationShipDataAdapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_submit) {
            if (currentRelationShipData == null) {
                showToast("请选择")
                return
            }
            val realName = findViewById<PingFangEditView>(R.id.et_name).text.toString().trim()
            // The text is trimmed first, so a whitespace-only name is rejected as well.
            if (realName == "") {
                showToast("请输入真实姓名")
                return
            }
            // The null check above ensures the !! holds; the presenter passes only the relation's
            // key on to the model.
            presenter?.joinGroup(memorialId, currentRelationShipData!!, realName)
        }
    }

    override fun joinSucceeded() {
        finish()
    }

}
