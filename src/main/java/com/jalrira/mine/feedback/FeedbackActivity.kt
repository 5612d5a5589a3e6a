/*
 * Feedback form screen: tapping submit asks the presenter to validate and send the form. The
 * presenter reads the two fields back through getInputContent and getInputPhone. Both getters look
 * up their views each time they are called, so they must run after the layout is set.
 */
package com.jalrira.mine.feedback

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.IBaseView
import com.jalrira.mine.R

class FeedbackActivity : BaseMVPActivity<FeedBackModel, FeedbackActivity, FeedbackPresenter>(), IBaseView, View.OnClickListener {

    override fun getContentView(): Int {
        return R.layout.activity_feedback
    }

    override fun initPresenter(): FeedbackPresenter {
        return FeedbackPresenter()
    }

    override fun initModel(): FeedBackModel {
        return FeedBackModel()
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            // If no presenter has been set yet, the tap does nothing.
            R.id.tv_submit -> presenter?.submit()
        }
    }

    fun getInputContent(): String {
        // Trimming turns input made only of spaces into "", which the presenter then rejects as
        // empty.
        return findViewById<EditText>(R.id.et_content).text.toString().trim()
    }

    fun getInputPhone(): String {
        return findViewById<EditText>(R.id.et_phone).text.toString().trim()
    }

    override fun initView(): FeedbackActivity {
        return this
    }

}
