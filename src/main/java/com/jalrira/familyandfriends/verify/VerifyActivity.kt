/*
 * List of applications to join a memorial's family-and-friends group, where each one can be
 * approved or rejected. A row's agree or refuse tap records the row and the operation, then opens
 * one shared confirm dialog. Confirming lands in onClick, which sends status 1 or 2 through the
 * presenter. operationSuccess then refreshes the list.
 */
package com.jalrira.familyandfriends.verify

import android.view.View
import com.jalrira.base.activity.list.BaseListActivity
import com.jalrira.base.dialog.ConfirmDialog
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter

class VerifyActivity : BaseListActivity<VerifyData, VerifyAdapter.ViewHolder, VerifyModel, VerifyActivity, VerifyPresenter>(), IVerifyView, VerifyAdapter.OnVerifyListener,
    View.OnClickListener {

    private var memorialId = -1
    private var verifyAdapter: VerifyAdapter? = null
    private var currentVerifyData: VerifyData? = null
    private var confirmDialog: ConfirmDialog? = null
    /**
     * Holds "agree" or "refuse" once a row button is tapped, and is empty until then.
     */
    private var currentOperation: String = ""

    override fun getViewActivity(): VerifyActivity {
        return this
    }

    override fun initData() {

    }

    override fun initViews() {
        // Built before super.initViews() because getAdapter dereferences verifyAdapter with !!.
        verifyAdapter = VerifyAdapter(this, contentListData, this)
        super.initViews()
        memorialId = intent.getIntExtra("memorialId", -1)
        presenter?.refresh()
        // This activity is the dialog's click listener, so confirming the dialog calls onClick.
        confirmDialog = ConfirmDialog(this, "", this)
    }

    override fun onDataCallBack(code: Int, objects: Any?) {

    }

    override fun operationSuccess() {
        presenter?.refresh()
    }

    override fun getMemorialId(): Int {
        return memorialId
    }

    override fun getModelActivity(): VerifyModel {
        return VerifyModel()
    }

    override fun getPresentPresenter(): VerifyPresenter {
        return VerifyPresenter()
    }

    override fun getAdapter(): BaseRecyclerViewAdapter<VerifyData, VerifyAdapter.ViewHolder> {
        return verifyAdapter!!
    }

    override fun agree(data: VerifyData) {
        currentVerifyData = data
        currentOperation = "agree"
        confirmDialog?.show("是否同意${data.realname}加入亲友团")
    }

    override fun refuse(data: VerifyData) {
        currentVerifyData = data
        currentOperation = "refuse"
        confirmDialog?.show("是否拒绝${data.realname}加入亲友团")
    }

    override fun getTitleText(): String {
        return "审核亲友团"
    }

    override fun onClick(v: View?) {
        if (currentVerifyData != null && currentOperation != "") {
            // Refuse maps to status 2, and anything else, which means agree, maps to status 1.
            if (currentOperation == "refuse") {
                presenter?.onAgree(currentVerifyData!!, 2)
            } else {
                presenter?.onAgree(currentVerifyData!!, 1)
            }
            return
        }
        // Reached only when no row or operation has been stored yet.
        showToast("数据错误")
    }
}
