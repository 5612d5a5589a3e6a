/*
 * Takes a report reason from the rg_kind radio group and free text from et_content, and passes
 * both with the hall id to ReportPresenter when tv_submit is tapped. The presenter checks the
 * inputs, and on success onReport shows a toast and closes the screen.
 */
package com.jalrira.memorialhall.report

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.jalrira.base.BaseMVPActivity
import com.jalrira.memorialhall.R

/**
 * 举报纪念馆: the hall id comes in the "memorialInfo" extra.
 */
class ReportActivity : BaseMVPActivity<ReportModel, ReportActivity, ReportPresenter>(), IReportView, View.OnClickListener {

    /**
     * -1 means no hall id; the presenter rejects it.
     */
    private var memorialId = -1

    override fun getContentView() = R.layout.activity_report

    override fun initModel() = ReportModel()

    override fun initPresenter() = ReportPresenter()

    override fun initView() = this

    override fun initData() {
        memorialId = intent.getIntExtra("memorialInfo", -1)
    }

    override fun initViews() {
        btTitle?.title = "举报"
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val kind = findViewById<RadioGroup>(R.id.rg_kind).checkedRadioButtonId
        val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
        // checkedRadioButtonId is -1 when no reason is chosen; otherwise the label of the checked
        // button, not its id, is sent. The content is trimmed and may be empty.
        presenter?.report(memorialId, if (kind == -1) null else findViewById<RadioButton>(kind).text.toString(), content)
    }

    override fun onReport() {
        showToast("举报成功")
        finish()
    }
}
