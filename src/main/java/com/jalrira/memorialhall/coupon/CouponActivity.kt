/*
 * Shows the user's coupon list and acts on taps, either returning the chosen coupon to the caller
 * or using it in place. Intent extras read in initViews set the page type, the coupon kind filter
 * and select mode. The presenter loads the list, and its results come back through onDataCallBack,
 * onUseCouponSuccess and onExchangeSuccess. Using a vip coupon goes click, then the confirm
 * dialog, then onClick, then the presenter. An exchange goes from the title bar's right button to
 * ExchangeDialog, then exchange, then a list reload.
 */
package com.jalrira.memorialhall.coupon

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.hjq.bar.TitleBar
import com.jalrira.base.activity.list.BaseListActivity
import com.jalrira.base.data.CouponData
import com.jalrira.base.dialog.ConfirmDialog
import com.jalrira.base.dialog.ContentDialog
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.memorialhall.R
import com.jalrira.memorialhall.adapter.CouponAdapter

class CouponActivity(): BaseListActivity<CouponData,CouponAdapter.ViewHolder,CouponModel,CouponActivity,CouponPresenter>() ,ICouponView,BaseRecyclerViewAdapter.OnItemClickListener<CouponData>, View.OnClickListener,ExchangeDialog.ExchangeListener{
    private val dataList:MutableList<CouponData> = ArrayList()
    private var adapter: CouponAdapter? = null
    /**
     * 0 is the normal page; any other value gives the other title and hides the exchange button.
     */
    private var pageType:Int = 0
    private var isSelect:Boolean = false
    private var couponType :String = ""
    private var contentDialog:ContentDialog ?= null
    private var confirmDialog:ConfirmDialog ?= null
    private var exchangeDialog:ExchangeDialog ?= null
    /**
     * Holds the vip coupon last tapped until the confirm dialog's onClick sends it.
     */
    private var vipCouponData : CouponData ?= null
    override fun getViewActivity(): CouponActivity {
        return this
    }

    override fun getModelActivity(): CouponModel {
        return CouponModel()
    }

    override fun getPresentPresenter(): CouponPresenter {
        return CouponPresenter()
    }

    override fun getTitleText(): String {
        return if(pageType==0) "我的卡券" else "过期卡券"
    }

    override fun initViews() {
        pageType = intent.getIntExtra("coupon_page_type",pageType)
        couponType = intent.getStringExtra("coupon_type") ?:""
        isSelect = intent.getBooleanExtra("coupon_select",false)
        // The adapter and its listener are created before super.initViews(); getAdapter() uses !!
        // and throws if it is called while adapter is still null.
        contentDialog = ContentDialog(this,"")
        // This activity is the dialog's click listener, so confirming lands in onClick.
        confirmDialog = ConfirmDialog(this,"您确认使用【vip券】吗？",this)
        adapter = CouponAdapter(this,dataList)
        adapter?.setOnItemClickListener(this)
        super.initViews()
        if(pageType==0&&!isSelect) {
            getBtTitle()?.setRightTitle("兑换")
        }
        exchangeDialog = ExchangeDialog(this,this)
        getPresenter()?.requestCouponList()
    }

    override fun onRightClick(titleBar: TitleBar?) {
        exchangeDialog?.show()
    }

    override fun initData() {

    }

    override fun getAdapter(): BaseRecyclerViewAdapter<CouponData, CouponAdapter.ViewHolder> {
        return adapter!!
    }

    override fun addView(rlParent: RelativeLayout?) {
        super.addView(rlParent)
        rlParent?.setBackgroundColor(ContextCompat.getColor(this,R.color.white))
        if(pageType==0&&!isSelect){
            val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                setMargins(0,0,0, ScreenUtil.dpToPx(50))
            }
            val drawable = ContextCompat.getDrawable(this,R.mipmap.icon_coupon_arrow)
            drawable?.setBounds(ScreenUtil.dpToPx(5),0,drawable.minimumWidth+ScreenUtil.dpToPx(5),drawable.minimumHeight)

        }
    }

    override fun getCouponType():String {
        return couponType
    }

    /**
     * Only the list_request code is handled. The payload is cast unchecked to a CouponData
     * collection and replaces the whole list rather than being appended to it.
     */
    override fun onDataCallBack(code: Int, objects: Any?) {
        when(code){
            CouponPresenter.KEY.list_request->{
                dataList.clear()
                dataList.addAll(objects as Collection<CouponData>)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * In select mode any tap returns that coupon and closes the screen. Otherwise vip coupons ask
     * for confirmation, blessing and uphall coupons only show a hint, and other kinds or null data
     * do nothing.
     */
    override fun click(data: CouponData?, pos: Int) {
        if(isSelect){
            setResult(RESULT_OK, Intent().putExtra("coupon_data",data))
            finish()
        }else {
            when(data?.item_kind){
                "vip"->{
                    vipCouponData = data
                    confirmDialog?.show()
                }
                "blessing"->{
                    contentDialog?.show("【祈福券】请在祈福的时候使用哦！")
                }
                "uphall"->{
                    contentDialog?.show("【升馆券】请在升馆的时候使用哦！")
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Does nothing when no vip coupon has been tapped yet.
        getPresenter()?.useVipCoupon(vipCouponData ?: return)
    }

    override fun onUseCouponSuccess() {
        showToast("使用成功")
        confirmDialog?.dismiss()
        // Tells the caller the coupon was used, through coupon_use_status = true.
        setResult(RESULT_OK, Intent().putExtra("coupon_use_status",true))
        finish()
    }

    override fun onExchangeSuccess(itemName :String?) {
        // A null or empty itemName gets the generic message; otherwise the name is appended.
        showToast(if(TextUtils.isEmpty(itemName)) "兑换成功" else "恭喜您获得："+itemName)
        exchangeDialog?.dismiss()
        // Reloads the list so the newly obtained coupon appears.
        getPresenter()?.requestCouponList()
    }

    override fun exchange(input: String) {
        getPresenter()?.exchangeCoupon(input)
    }
}
