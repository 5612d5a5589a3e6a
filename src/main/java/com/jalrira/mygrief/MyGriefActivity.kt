/*
 * Shows the user's grief entries in a list screen, using a GriefAdapter built over
 * getContentListData(), and requests the first page once the views are set up. Like toggles and
 * deletes from the adapter go to the presenter, with deletes sent only after the user confirms a
 * dialog. A delete_grief callback code makes the presenter refresh the list.
 */
package com.jalrira.mygrief

import com.jalrira.adapter.GriefAdapter
import com.jalrira.base.activity.list.BaseListActivity
import com.jalrira.base.dialog.ConfirmDialog
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.grief.GriefData

class MyGriefActivity : BaseListActivity<GriefData, GriefAdapter.ViewHolder,MyGriefModel,MyGriefActivity,MyGriefPresenter>(), IMyGriefView, GriefAdapter.OnGreatChangeListener {


    private var adapter:GriefAdapter?=null
    private var deleteDialog: ConfirmDialog?=null

    override fun getTitleText(): String {
        return "我的寄思念"
    }

    override fun onDataCallBack(code: Int, objects: Any?) {

        // Only KEY.delete_grief triggers a list refresh; every other callback code is ignored.
        if (code == MyGriefPresenter.KEY.delete_grief) {
            presenter?.refresh()
        }
    }

    override fun getAdapter(): BaseRecyclerViewAdapter<GriefData, GriefAdapter.ViewHolder> {
        return adapter!!
    }

    override fun initData() {

    }

    override fun getViewActivity(): MyGriefActivity {
        return this
    }

    override fun getPresentPresenter(): MyGriefPresenter {

        return MyGriefPresenter()


    }

    override fun getModelActivity(): MyGriefModel {

        return MyGriefModel()
    }

    override fun initViews() {

        // getAdapter() throws through !! while adapter is null, so this assignment must come
        // before anything asks for the adapter.
        adapter = GriefAdapter(this,getContentListData(),this,false)

        super.initViews()
        presenter?.refresh()
    }


    override fun check(grief: GriefData, check: Boolean) {
        presenter?.likeChange(grief.id,check)
    }

    override fun delete(data: GriefData, position: Int) {
        // Only the dialog's confirm action sends the delete, and it sends it by the entry's id.
        deleteDialog = ConfirmDialog(this,"您正在执行删除操作，是否要继续?",{ v->

            presenter?.deleteGrief(data.id)

        })

        deleteDialog?.show()
    }

}
