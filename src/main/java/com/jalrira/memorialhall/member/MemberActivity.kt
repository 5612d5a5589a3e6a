/*
 * Shows the VIP membership screen: a header that reflects the user's stored VIP state, and a list
 * of packages that can be bought. initViews sets up the dialogs, the adapter and the header, then
 * asks the presenter to fetch packages. The result comes back through onDataCallBack, which
 * preselects the first entry. Taps on items move the single selection held in currentMemberData.
 * The upgrade button either confirms a renewal, reports a permanent membership, or goes straight
 * to payment. A successful payment result is passed back to this activity's caller, and the
 * activity then closes.
 */
package com.jalrira.memorialhall.member

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.LoginHelper
import com.jalrira.base.data.PropsSelector
import com.jalrira.base.data.VipKind
import com.jalrira.base.dialog.ConfirmDialog
import com.jalrira.base.dialog.ContentDialog
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.memorialhall.R
import com.jalrira.memorialhall.member.MemberPresenter.KEY

class MemberActivity : BaseMVPActivity<MemberModel, MemberActivity, MemberPresenter>(),
    IMemberView, View.OnClickListener, BaseRecyclerViewAdapter.OnItemClickListener<PropsSelector> {

    private var contentDialog: ContentDialog? = null
    private var confirmDialog: ConfirmDialog? = null
    private var adapter: MemberAdapter? = null
    /**
     * Handed to the adapter at construction and only ever changed in place, never reassigned, so
     * every change needs an adapter notification afterwards.
     */
    private val listData: MutableList<PropsSelector> = mutableListOf()
    /**
     * Package that payment will use. It is null until a non-empty list arrives, or after a click
     * with null data; in either case rechargeVip only shows a toast.
     */
    private var currentMemberData: PropsSelector? = null


    override fun getContentView(): Int = R.layout.activity_member

    override fun initView(): MemberActivity = this

    override fun initPresenter(): MemberPresenter = MemberPresenter()

    override fun initModel(): MemberModel = MemberModel()

    override fun initData() {

    }

    override fun initViews() {
        super.initViews()
        // The dialog is built once here and reused on each upgrade tap; confirming it runs
        // rechargeVip.
        confirmDialog = ConfirmDialog(this, "您已经是vip会员，请确认续费吗？") {
            // 续费
            rechargeVip()

        }
        contentDialog = ContentDialog(this, "您已经是永久会员")
        adapter = MemberAdapter(this, listData)
        adapter?.setOnItemClickListener(this)
        findViewById<TextView>(R.id.tv_upgrade).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.rv_combo).adapter = adapter
        // The header is filled from stored login state before the list request, so it does not
        // wait on the network.
        getVip()
        // Vertical scrolling is turned off in the layout manager, so the package list does not
        // scroll by itself.
        val manager: LinearLayoutManager = object : LinearLayoutManager(this, VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // The request starts only after the adapter and layout manager are attached, so the
        // callback has a list to notify.
        findViewById<RecyclerView>(R.id.rv_combo).layoutManager = manager
        //开始请求数据
        presenter?.getMemberList()
    }

    /**
     * Two states, chosen by the stored vip string. An empty string means no membership: grey texts
     * and the no-VIP image. Anything else gets gold texts and the VIP image, and the subtitle
     * shows either the permanent-member label (when getVipKind is true) or the vip string itself.
     */
    private fun getVip() {
        val vip = LoginHelper.getVip()
        if (vip == "") {
            findViewById<TextView>(R.id.tv_non_member_title)?.text = "您是非VIP会员"
            findViewById<TextView>(R.id.tv_non_member_content)?.text = "立即升级，加入我们吧"
            findViewById<TextView>(R.id.tv_non_member_title)?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_gary_01
                )
            )
            findViewById<TextView>(R.id.tv_non_member_content)?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_gary_02
                )
            )
            findViewById<ImageView>(R.id.iv_non_member).setImageResource(R.mipmap.bg_vip_member_no)
        } else {
            findViewById<TextView>(R.id.tv_non_member_title)?.text = "您已经是VIP"
            findViewById<TextView>(R.id.tv_non_member_title)?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_gold_text
                )
            )
            findViewById<TextView>(R.id.tv_non_member_content)?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_gold_text
                )
            )
            findViewById<ImageView>(R.id.iv_non_member).setImageResource(R.mipmap.bg_vip_member)
            val vipKind = LoginHelper.getVipKind()
            if (vipKind) {
                findViewById<TextView>(R.id.tv_non_member_content)?.text =
                    "永久会员"
            } else {
                findViewById<TextView>(R.id.tv_non_member_content)?.text =
                    vip
            }
        }

    }

    /**
     * Only the list callback code is handled and other codes are ignored; the payload is cast to a
     * list without a type check.
     */
    override fun onDataCallBack(code: Int, objects: Any?) {
        when (code) {
            KEY.listData_callback -> {
                val datas = objects as MutableList<PropsSelector>
                // In a non-empty result the first package starts selected; for example, three
                // packages leave index 0 highlighted and ready to pay. An empty result leaves
                // currentMemberData unchanged.
                if (datas.size > 0) {
                    datas[0].isSelect = true
                    currentMemberData = datas[0]
                }

                // 请求数据返回
                listData.addAll(datas)
                // Items are appended to whatever listData already holds, then the whole list is
                // redrawn.
                adapter?.notifyDataSetChanged()
            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_upgrade -> {
                // Unlike the header, which reads getVip and getVipKind, this branch reads
                // getVipKinds. A normal member must confirm a renewal, a permanent member only
                // sees a notice, and a non-member goes straight to payment.
                val vipKinds = LoginHelper.getVipKinds()
                when (vipKinds) {
                    VipKind.normal -> {
                        confirmDialog?.show("您已经是vip会员，确认续费吗?")
                    }
                    VipKind.forever -> {
                        contentDialog?.show()
                    }
                    VipKind.none -> {
                        // 跳转到支付界面
                        rechargeVip()
                    }
                }

            }
        }
    }


    /**
     * Single selection: every item is cleared first, then the tapped one is marked, so one row
     * stays highlighted. Null data clears all rows and also clears currentMemberData.
     */
    override fun click(data: PropsSelector?, pos: Int) {
        listData.forEach {
            it.isSelect = false
        }
        data?.isSelect = true
        adapter?.notifyDataSetChanged()
        currentMemberData = data
    }

    /**
     * Starts payment only when a package is selected and both its item_id and rmb are non-null; if
     * the id or price is missing it returns silently, without a toast.
     */
    private fun rechargeVip() {
        if (currentMemberData == null) {
            showToast("请选择")
            return
        }
        val id = currentMemberData?.item_id
        if (id != null) {
            val money = currentMemberData?.rmb
            if (money != null) {
                val map = mutableMapOf<String, Any?>()
                map["item_id"] = currentMemberData?.item_id
                map["item_price"] = currentMemberData?.rmb
                // The target activity is named by string and receives the item id, plus the raw
                // rmb as item_price; the request code lets onActivityResult recognise its reply.
                startActivityForResult("com.jalrira.app.TestPayActivity", map,KEY.request_code_pay_order)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three checks must pass; a cancelled result, a different request code or a missing
        // intent leaves the screen open.
        if (data != null&&resultCode == RESULT_OK&&requestCode==KEY.request_code_pay_order) {
            val extra = data.getBooleanExtra("order_pay_status", false)
            if (extra) {
                // The payment result intent is forwarded unchanged to this activity's caller
                // before closing, so the caller can read order_pay_status too.
                setResult(RESULT_OK, data)
                finish()
            }

        }
    }
}
