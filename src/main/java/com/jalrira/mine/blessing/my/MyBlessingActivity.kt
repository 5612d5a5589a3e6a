/*
 * Shows the user's blessing total and its log. initViews wires the adapter and the recharge
 * button, then asks the presenter to load data, which comes back through onDataCallBack on the UI
 * thread. listDatas is the list object given to BlessAdapter, so it is refilled in place rather
 * than replaced. Tapping recharge opens a recharge screen for a result, and a paid outcome is
 * passed on to this screen's own caller.
 */
package com.jalrira.mine.blessing.my

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalrira.base.BaseMVPActivity
import com.jalrira.mine.R

import java.util.ArrayList

/**
 * *我的祝福值
 */
class MyBlessingActivity :
    BaseMVPActivity<MyBlessingModel, MyBlessingActivity, MyBlessingPresenter>(),
    IMyBlessingView, View.OnClickListener {

    private var blessAdapter: BlessAdapter? = null
    private val listDatas = ArrayList<BlessData>()

    override fun initPresenter(): MyBlessingPresenter {
        return MyBlessingPresenter()
    }

    override fun initModel(): MyBlessingModel {
        return MyBlessingModel()
    }

    override fun initViews() {
        blessAdapter = BlessAdapter(this, listDatas)
        super.initViews()
        findViewById<RecyclerView>(R.id.rv_content).adapter = blessAdapter
        findViewById<RecyclerView>(R.id.rv_content).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<TextView>(R.id.tv_recharge).setOnClickListener(this)
        // Loading starts only after the RecyclerView and adapter are set up, so the callback finds
        // blessAdapter ready.
        getPresenter()?.getBlessingList()
    }

    override fun getContentView(): Int = R.layout.activity_mybless

    override fun initView(): MyBlessingActivity {
        return this
    }

    override fun onDataCallBack(code: Int, objects: Any?) {
        if (code == MyBlessingPresenter.KEY.myBlessing) {
            val myData = objects as MyBlessData
            // The header total is buy_bless plus gift_bless: 10 bought and 5 gifted shows 15.
            findViewById<TextView>(R.id.tv_num).text =
                (myData.buy_bless + myData.gift_bless).toString()
            // The list is cleared and refilled because this same object was handed to
            // blessAdapter; notifyDataSetChanged then redraws the rows.
            listDatas.clear()
            listDatas.addAll(myData.bless_log.data)
            blessAdapter?.notifyDataSetChanged()
            // An empty log hides the list and shows the ic_empty view instead.
            if (myData.bless_log.data.size > 0) {
                findViewById<View>(R.id.ic_empty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_content).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.ic_empty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_content).visibility = View.GONE
            }
        }
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.tv_recharge -> {
                    startActivityForResult(
                        "com.jalrira.mine.blessing.recharge.RechargeFuActivity",
                        MyBlessingPresenter.KEY.request_code_recharge
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for the recharge request, with order_pay_status true, closes this screen
        // and forwards the same Intent as its result. Otherwise the screen stays open.
        if (data != null)
            if (resultCode == Activity.RESULT_OK && requestCode == MyBlessingPresenter.KEY.request_code_recharge) {
                val needPay = data.getBooleanExtra("order_pay_status", false)
                if (needPay) {
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
    }
}
