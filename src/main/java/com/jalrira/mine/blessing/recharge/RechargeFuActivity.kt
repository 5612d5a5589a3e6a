/*
 * Lets the user pick a recharge item and pay for it, and shows the user's VIP status. initViews
 * wires an adapter over rechargeList and then asks the presenter for the items. The presenter's
 * result arrives in onDataCallBack, which refills that same list and redraws it. The recharge
 * button sends the selected item to a payment screen. A successful payment reply is passed back to
 * this activity's caller before the activity closes.
 */
package com.jalrira.mine.blessing.recharge

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.LoginHelper
import com.jalrira.base.OtherMissApplication
import com.jalrira.base.data.PropsSelector
import com.jalrira.mine.R
import kotlinx.android.synthetic.main.layout_rechage_fu.*

class RechargeFuActivity : BaseMVPActivity<RechargeFuModel, RechargeFuActivity, RechargeFuPresenter>(),
        IRechargeFuView, View.OnClickListener, RechargeAdapter.OnRechargeItemChangeListener {

    //数据
    private val rechargeList = arrayListOf<PropsSelector>()

    //适配器
    private var adapter: RechargeAdapter? = null

    override fun getContentView(): Int {
        return R.layout.layout_rechage_fu
    }

    override fun initPresenter(): RechargeFuPresenter {
        return RechargeFuPresenter()
    }

    override fun initModel(): RechargeFuModel {
        return RechargeFuModel()
    }

    override fun initData() {

    }

    override fun initView(): RechargeFuActivity {
        return this
    }

    override fun initViews() {
        // The adapter keeps this same list instance, so refilling rechargeList later changes what
        // it shows.
        adapter = RechargeAdapter(this, rechargeList, this)

        rv_money.layoutManager = GridLayoutManager(this, 3)
        rv_money.adapter = adapter

        setVIPUI()

        setTerms()
        // The fetch starts only after the adapter exists, because the reply notifies it.
        presenter?.getList()
    }

    private fun setTerms() {
        val terms = "充值即代表同意《用户充值协议》"
        val ss = SpannableString(terms)
        ss.setSpan(Clickable { _: View? ->
            val args = mutableMapOf<String, Any>()
            args["web_url"] = "https://app.example/info/recharge"
            startActivity("com.jalrira.base.activity.WebViewActivity", args)
        }, terms.indexOf("《用户充值协议》"), terms.indexOf("《用户充值协议》") + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_terms.text = ss
        tv_terms.highlightColor = Color.TRANSPARENT //设置点击后的颜色为透明
        //开始响应点击事件
        tv_terms.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 设置vip相关UI
     */
    private fun setVIPUI() {
        val vipInfo = LoginHelper.getVip()
        if (vipInfo == "") {//不是VIP
            tv_vip_status.text = "升级VIP会员"
            tv_expire_date.text = "祭品全免费 享更多特权"
            tv_vip_fun.text = "立即升级"
            tv_vip_fun.setOnClickListener(this)
        } else {//是VIP
            tv_vip_status.text = "您已是VIP"
            tv_vip_fun.text = "立即续费"
            // Permanent members get no click handler, so the renew button does nothing for them.
            if (LoginHelper.getVipKind()) {
                tv_expire_date.text = "永久会员"
                tv_vip_fun.setOnClickListener(null)
            } else {
                tv_expire_date.text = vipInfo //过期时间
                tv_vip_fun.setOnClickListener(this)
            }
        }

        // The recharge button is wired in every branch.
        tv_recharge.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_vip_fun -> {
                startActivity("com.jalrira.memorialhall.MemberActivity")
            }
            R.id.tv_recharge -> {
                //充值

                val selectData = adapter?.getSelectData()
                // Nothing is sent until the user has tapped an item.
                if(selectData == null) {
                    showToast("选择充值项目")
                    return
                }

                val args = mutableMapOf<String, Any?>()
                args["item_id"] = selectData.item_id
                // Sends the item id and its rmb price. The payment reply returns to
                // onActivityResult under request_code_recharge.
                args["item_price"] = selectData.rmb
                startActivityForResult("com.jalrira.app.TestPayActivity" , args, RechargeFuPresenter.KEY.request_code_recharge)
            }
        }
    }

    override fun change(data: PropsSelector) {
        // Called from the adapter while it binds the selected row; rmb is in hundredths, so 1200
        // reads as 12.0.
        tv_recharge.text = "立即充值${(data.rmb ?: 0).toDouble()/100}元"
    }


    override fun onDataCallBack(code: Int, data: Any?) {
        when(code) {
            RechargeFuPresenter.KEY.requestList -> {
                rechargeList.clear()
                // Refills the list in place rather than replacing it, so the adapter's reference
                // stays valid.
                rechargeList.addAll(data as Collection<PropsSelector>)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK payment reply with order_pay_status true closes this screen and forwards the
        // pay screen's intent; any other reply leaves the screen open.
        if (data == null) return
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RechargeFuPresenter.KEY.request_code_recharge) {//支付
                if(data.getBooleanExtra("order_pay_status", false)){
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }

            }
        }
    }


    // Span that forwards taps to a listener and draws its text underlined in the main color.
    class Clickable(private val mListener: View.OnClickListener) : ClickableSpan(), View.OnClickListener {
        override fun onClick(v: View) {
            mListener.onClick(v)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(OtherMissApplication.getContext(), R.color.color_main)
            ds.isUnderlineText = true
        }

    }
}
