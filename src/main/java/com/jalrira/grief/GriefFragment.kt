/*
 * Shows a memorial's grief entries in a list and passes user actions to GriefPresenter. A host
 * calls load and isCreate before the views are built. initViews then builds GriefAdapter with the
 * admin flag and requests the list. Tapping the added image opens an input screen, and an OK
 * result goes to createGrief along with memorialId. Like toggles and confirmed deletes from the
 * adapter also go to the presenter, and both success callbacks reload the whole list.
 */
package com.jalrira.grief

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.jalrira.adapter.GriefAdapter
import com.jalrira.base.InputActivity
import com.jalrira.base.activity.list.BaseListFragment
import com.jalrira.base.dialog.ConfirmDialog
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter

class GriefFragment : BaseListFragment<GriefData, GriefAdapter.ViewHolder, GriefModel, GriefFragment, GriefPresenter>(), IGriefView, GriefAdapter.OnGreatChangeListener{
    private var griefAdapter: GriefAdapter ?=null
    var isAdmin:Boolean=false
    //追悼数据
    private var memorialId:Int=-1
    //删除对话框
    private var deleteDialog:ConfirmDialog ?=null

    override fun initViews(view: View) {
        // Must be built before super.initViews, because getAdapter() throws while griefAdapter is
        // null. isAdmin is read here, so isCreate must be called before this.
        griefAdapter = GriefAdapter(requireContext(), getContentListData(), this, isAdmin)
        super.initViews(view)
        // Requests the list right after the adapter and the base list views exist.
        getPresenter()?.getListContent(null)
    }

    override fun getModelFragment(): GriefModel {
       return GriefModel()
    }

    override fun getPresentFragment(): GriefPresenter {
       return GriefPresenter()
    }
    override fun getViewFragment(): GriefFragment {
     return this
    }
    override fun getAdapter(): BaseRecyclerViewAdapter<GriefData, GriefAdapter.ViewHolder> {
        return  griefAdapter!!
    }

    fun isCreate(admin:Boolean){
     isAdmin=admin
     // Before initViews the adapter is null, so only isAdmin is stored. After initViews the
     // existing adapter takes the flag and redraws every row.
     griefAdapter?.apply { is_admin = admin; notifyDataSetChanged() }
    }
    fun load(memorialId: Int) {
        this.memorialId=memorialId
    }
    override fun getMemorialId(): Int = memorialId


    override fun addView(rlParent: RelativeLayout?) {
        rlParent?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_bg))
        val ivGrief= ImageView(context)
        // An 86 by 90 dp image, pinned by the two rules below to the bottom-right corner of
        // rlParent.
        val layoutParams = RelativeLayout.LayoutParams(ScreenUtil.dpToPx(requireContext(), 86f), ScreenUtil.dpToPx(requireContext(), 90f))
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        ivGrief.layoutParams=layoutParams
        ivGrief.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.icon_send_grief))
        ivGrief.setOnClickListener {
            // A LinkedHashMap keeps the extras in insertion order. The input starts empty, with
            // title "寄一份" and a limit value of 500.
            val map = LinkedHashMap<String, Any>()
            map[InputActivity.KEY_INPUT_CONTENT] = ""
            map[InputActivity.KEY_INPUT_TITLE] = "寄一份"
            map[InputActivity.KEY_INPUT_LIMIT] = 500
            // The request code must match the code checked in onActivityResult.
            startActivityForResult("com.jalrira.base.InputActivity",map,GriefPresenter.RequestCode.request_code_create_grief)
        }
        rlParent?.addView(ivGrief)
    }


    /**
     * Add success and delete success both reload the whole list with getListContent(null). Any
     * other code is ignored.
     */
    override fun onDataCallBack(code: Int, objects: Any?) {
        when (code) {
            GriefPresenter.RequestCode.add_grief_success -> {
                getPresenter()?.apply {
                    getListContent(null)
                }
            }
            GriefPresenter.RequestCode.delete_grief_success -> {
                getPresenter()?.apply {
                    getListContent(null)
                }

            }
        }
    }

    /**
     * The adapter's checked state is passed through unchanged with the entry, so the presenter
     * chooses between like and unlike.
     */
    override fun check(grief: GriefData, isChecked: Boolean) {
        getPresenter()?.apply {
            likeChange(isChecked, grief)
        }
    }

    override fun delete(grief: GriefData,position:Int) {
        // Each call builds a new dialog and overwrites the previous reference. The confirm click
        // deletes by grief.id and then dismisses the dialog.
        deleteDialog= ConfirmDialog(requireContext(), "您正在执行删除操作，是否要继续?", View.OnClickListener {
            getPresenter()?.apply {
                deleteGrief(grief.id)
            }
            deleteDialog?.dismiss()
        })
        deleteDialog?.apply {
            show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode,resultCode,data)
        // A null intent skips the whole block, even when the result is OK.
        data?.apply {
            // Only an OK result for request_code_create_grief creates a grief, so a cancelled input changes
            // nothing. stringExtra is null if the extra is absent.
            if (resultCode == Activity.RESULT_OK&&data!=null && requestCode == GriefPresenter.RequestCode.request_code_create_grief) {
                val stringExtra = this.getStringExtra(InputActivity.KEY_INPUT_CONTENT)
                getPresenter()?.apply {
                    // memorialId is the value from load, or -1 if load was never called.
                    createGrief(memorialId,stringExtra)
                }
            }
        }

    }


}
