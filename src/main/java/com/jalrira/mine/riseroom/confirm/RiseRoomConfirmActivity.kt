/*
 * Confirmation screen for lighting a prayer or raising a memorial room, chosen by the PAGE_TYPE
 * extra. initViews reads the intent extras, fills the layout from the memorial and the optional
 * festival data, then asks the presenter for fee and card data. Results arrive through
 * onDataCallBack, keyed by the presenter's codes. Start taps are ignored until the fee data has
 * arrived; after that, start sends the selection, voice, message and any chosen coupon to the
 * presenter. On success the screen notifies the static Pray listener (prayers only), returns
 * RESULT_OK and finishes; tapping the card text opens a coupon picker whose result fills
 * currentCoupon.
 */
package com.jalrira.mine.riseroom.confirm

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.LoginHelper
import com.jalrira.base.adapter.FestivalAdapter.FestivalData
import com.jalrira.base.data.CouponData
import com.jalrira.base.data.RisePrayType
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.roompray.BaseRoomPrayActivity.PageType
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.util.MemorialUtil
import com.jalrira.base.util.ScreenUtil
import com.jalrira.mine.R
import kotlinx.android.synthetic.main.activity_riseroom_confirm.*

class RiseRoomConfirmActivity :
    BaseMVPActivity<RiseRoomConfirmModel, RiseRoomConfirmActivity, RiseRoomConfirmPresenter>(),
    IRiseRoomConfirmView, View.OnClickListener {

    // Comes from the "memorialInfo" extra; its first person supplies the avatar and name.
    private lateinit var selectMemorial: MemorialPeople
    // Stays null when no FESTIVAL_DATA extra is given; showUi reads it only through safe calls.
    private var festivalData: FestivalData? = null
    // Set to true only by the hasCard callback; it gates the start button.
    private var isLoad = false
    private lateinit var pageType: PageType
    private var ivLabel: ImageView? = null

    // Both default to empty when their extras are missing, and are passed unchanged to sendStart.
    private var voiceUrl: String = ""
    private var msgContent: String = ""
    // Null until a coupon is picked, and sent as-is to sendStart.
    private var currentCoupon: CouponData? = null

    override fun getContentView(): Int {
        return R.layout.activity_riseroom_confirm
    }

    override fun initData() {

    }

    override fun initView(): RiseRoomConfirmActivity {
        return this
    }

    override fun initPresenter(): RiseRoomConfirmPresenter {
        return RiseRoomConfirmPresenter()
    }

    override fun initModel(): RiseRoomConfirmModel {
        return RiseRoomConfirmModel()
    }

    override fun initViews() {
        super.initViews()
        tv_start.setOnClickListener(this)
        // getIntentData must run before showUi and getHasCards, because pageType and selectMemorial are
        // lateinit and would throw if read first.
        getIntentData()
        showUi()
        // A safe call: with no presenter, no fee data arrives and start stays disabled.
        presenter?.getHasCards(pageType)

    }

    override fun onDataCallBack(code: Int, objects: Any?) {
        when (code) {
            RiseRoomConfirmPresenter.KEYCODE.hasCard -> {

                // The hasCard code assumes the payload is a HasCard; anything else throws
                // ClassCastException.
                val hasCard = objects as HasCard
                tv_origin_fee.text = hasCard.fee.toString()
                tv_vip_fee.text = hasCard.vip_1_fee.toString()

                // A null or empty VIP value means the base fee applies. For example, with fee 30
                // and vip_1_fee 20, a VIP user sees 20.
                if (TextUtils.isEmpty(LoginHelper.getVip())) {
                    tv_fee.text = "${hasCard.fee}"
                } else {
                    tv_fee.text = "${hasCard.vip_1_fee}"
                }

                // Zero or negative counts read "none available"; a count of 3 shows "3" followed
                // by the page name's coupon text.
                tv_has_card.text =
                    if (hasCard.pkgHasCard <= 0) " 暂无可用" else "${hasCard.pkgHasCard}张${pageType.pageNameStr}券可用"
                // The picker listener is attached only once data has loaded, so coupons can't be
                // chosen earlier.
                tv_has_card.setOnClickListener(this)
                isLoad = true
            }
            RiseRoomConfirmPresenter.KEYCODE.REQUEST_CODE_RISE_SUCCESS -> {

                // Only prayers notify the static listener; a room rise just returns its result.
                if (pageType == PageType.lightPray) {
                    Pray.listener?.onAddPraySuccess()
                }

                setResult(
                    RESULT_OK,
                    Intent().putExtra("rise_result", true)
                )
                finish()
            }

        }
    }

    private fun showUi() {

        // Any page type other than lightPray is titled as a room rise; this word feeds the title,
        // labels and button.
        val confirmTitle = if (pageType == PageType.lightPray) "祈福" else "升馆"
        // The label is picked by festival type value; with no festival data, null is passed.
        val labelRes = if (pageType == PageType.lightPray) {
            MemorialUtil.getPrayBlessLabelByType(festivalData?.type?.value)
        } else {
            MemorialUtil.getRiseRoomLabelByType(festivalData?.type?.value)
        }

        // The image is set only when a resource was found.
        labelRes?.let { ivLabel?.setImageResource(it) }

        GlideUtil.loadImage(
            selectMemorial.persons.get(0).dd_avatar ?: "",
            iv_avatar,
            ScreenUtil.dpToPx(this, 10f)
        )

        // The double tag appears only when mh_kind is exactly "double".
        iv_double_tag.visibility = if (selectMemorial.mh_kind == "double") View.VISIBLE else View.GONE

        tv_memorial_name.text = selectMemorial.persons.get(0).dd_name
        tv_festival_title.text = festivalData?.name
        getBtTitle()?.setTitle("${festivalData?.type?.getTypeName()}${confirmTitle}")

        tv_self_name_flag.text = "${getString(R.string.people_reserve, confirmTitle)}"
        tv_self_name.text = LoginHelper.getUserInfo()?.nickname
        // The else branch covers lightPray and any other type.
        if (pageType == PageType.riseRoom) {
            //升馆的时候节日信息的处理
            if (festivalData?.dateStr != "") {
                tv_festival_date_lunar.text = festivalData?.dateStr
                tv_festival_date_lunar.visibility = View.VISIBLE
            }
            tv_festival_date.text = festivalData?.date
            // The title is hidden when the festival name is null or empty.
            tv_festival_title.visibility = if (TextUtils.isEmpty(festivalData?.name)) View.GONE else View.VISIBLE
        } else {

            // Festival prayers show the festival date and title; other prayers hide them and show
            // the chosen-date row instead.
            if (festivalData?.type == RisePrayType.festival) {
                //祈福的时候节日消息的处理
                tv_festival_date.text = festivalData?.date
                tv_festival_date.visibility = View.VISIBLE
                tv_festival_title.visibility = View.VISIBLE
                ll_date.visibility = View.GONE
            } else {
                tv_festival_date.visibility = View.GONE
                tv_festival_title.visibility = View.GONE
                ll_date.visibility = View.VISIBLE
                tv_option_date_falg.text = "${getString(R.string.day_reserve, confirmTitle)}"
                tv_date.text = festivalData?.date
            }


        }

        tv_start.text = "$confirmTitle"


    }

    private fun getIntentData() {
        // PAGE_TYPE and memorialInfo are required: if either is missing, the cast of null throws.
        pageType = intent.getSerializableExtra("PAGE_TYPE") as PageType
        selectMemorial = intent.getSerializableExtra("memorialInfo") as MemorialPeople
        // FESTIVAL_DATA is optional and is cast only when present.
        val festivalExtra = intent.getSerializableExtra("FESTIVAL_DATA")
        if (festivalExtra != null) {
            festivalData = festivalExtra as FestivalData

        }

        voiceUrl = intent.getStringExtra("EXTRA_VOICE") ?: ""
        msgContent = intent.getStringExtra("EXTRA_MSG") ?: ""


    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.tv_start -> {
                    // This is the same as isLoad being true; taps before fee data loads do
                    // nothing.
                    if (isLoad != false) {
                        presenter?.sendStart(
                            selectMemorial,
                            pageType,
                            festivalData,
                            voiceUrl,
                            msgContent,
                            currentCoupon
                        )
                    }
                }

                R.id.tv_has_card -> {

                    // Opens the coupon screen in select mode, filtered by this page's card type;
                    // the choice comes back in onActivityResult.
                    val args = LinkedHashMap<String, Any>()
                    args["coupon_page_type"] = 0
                    args["coupon_select"] = true
                    args["coupon_type"] = pageType.cardType
                    startActivityForResult("com.jalrira.memorialhall.CouponActivity", args, RiseRoomConfirmPresenter.KEYCODE.REQUEST_CODE_COUPON)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored, so any earlier coupon stays
        // selected.
        if (data != null && resultCode == RESULT_OK && requestCode == RiseRoomConfirmPresenter.KEYCODE.REQUEST_CODE_COUPON) {
            val serializableExtra = data.getSerializableExtra("coupon_data")
            if (serializableExtra != null) {
                // Replaces any earlier choice; the label then always reports one selected coupon.
                currentCoupon = serializableExtra as CouponData
                tv_has_card.text = "已选择1张${pageType.pageNameStr}券"

            }
        }
    }

    /***
     * 祈福的回调
     */
    object Pray {
        /**
         * One process-wide slot: setting it replaces the previous listener, and it fires only
         * after a lightPray success.
         */
        var listener: PrayListener? = null

        /**
         * Same effect as assigning listener directly.
         */
        fun setPrayListener(prayListener: PrayListener) {
            Pray.listener = prayListener
        }
    }

    // Implemented by code that must react when a prayer is added.
    interface PrayListener {
        fun onAddPraySuccess()
    }


}
