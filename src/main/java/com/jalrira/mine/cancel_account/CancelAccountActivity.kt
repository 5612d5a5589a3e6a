/*
 * Shows the account-cancellation screen through the shared MVP base activity, which builds the
 * model, view and presenter from the init methods here. initData wires the next button to this
 * activity's click handler and creates a BottomSixCodePopupWindow bound to the activity. The
 * model, presenter and view interface for this screen declare no members of their own.
 */
package com.jalrira.mine.cancel_account

import android.view.View
import android.widget.TextView
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.widget.popup.BottomSixCodePopupWindow
import com.jalrira.mine.R

class CancelAccountActivity : BaseMVPActivity<CancelAccountModel, CancelAccountActivity, CancelAccountPresenter>(), ICancelAccountView, View.OnClickListener {

    /**
     * Stays null until initData runs and is only assigned there.
     */
    private var dialog: BottomSixCodePopupWindow? = null

    override fun getContentView(): Int {
        return R.layout.activity_cancel_account
    }

    override fun initModel(): CancelAccountModel {
        return CancelAccountModel()
    }

    /**
     * The base activity takes this as its view, so the presenter talks to this same activity.
     */
    override fun initView(): CancelAccountActivity {
        return this
    }

    override fun initPresenter(): CancelAccountPresenter {
        return CancelAccountPresenter()
    }

    override fun initData() {
        val okButton = findViewById<TextView>(R.id.bt_next)
        okButton.setOnClickListener(this)
        dialog = BottomSixCodePopupWindow(this)
    }

    override fun onClick(v: View?) {
        // A click with a null view is ignored.
        v?.let {
            when(it.id) {

                R.id.bt_next ->{
                }
            }
        }
    }

}
