/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, hometown, phone, WeChat
 * binding, sign-out and account cancellation. initViews reads a UserInfo from the launching
 * intent, builds the popups and dialogs, wires the rows to onClick and fills them through
 * changeUI. Each popup, dialog or child screen reports back through select, currentPosition, click
 * or dealResult, which update the row at once and then pass the value to the presenter. The
 * presenter answers through onDataSuccessed, unBindSuccessed and cancelAccountSuccess, and
 * isModify goes back to the caller when the screen is left by the title bar or the back key.
 */
package com.jalrira.mine.personal

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hjq.bar.TitleBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.LoginHelper
import com.jalrira.base.OtherMissApplication.Constant
import com.jalrira.base.data.Region
import com.jalrira.base.data.RegionPlace
import com.jalrira.base.data.UserInfo
import com.jalrira.base.dialog.ConfirmDialog
import com.jalrira.base.dialog.ContentDialog
import com.jalrira.base.util.GlideEngine
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.widget.ItemLabelView
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.popup.BottomSixCodePopupWindow
import com.jalrira.base.widget.popup.SelectAddressPopupWindow
import com.jalrira.base.widget.popup.SelectAshesPopupWindow
import com.jalrira.base.widget.popup.SelectPopupWindow
import com.jalrira.base.widget.popup.SelectPopupWindow.SelectData
import com.jalrira.mine.ModifyActivity
import com.jalrira.mine.R
import com.jalrira.network.log.LogUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The activity is its own MVP view, click listener and listener for the gender, address and avatar
 * popups, so every popup result comes back into a method of this class.
 */
class PersonalInformationActivity :
    BaseMVPActivity<PersonalInformationModel, PersonalInformationActivity, PersonalInformationPresenter>(),
    IPersonInformationView,
    View.OnClickListener,
    SelectAshesPopupWindow.OnSelectAshes<String>,
    SelectAddressPopupWindow.OnAddressSelect,
    BaseRecyclerViewAdapter.OnItemClickListener<SelectData> {
    private var selectAddressPopupWindow: SelectAddressPopupWindow? = null
    private var selectAvatar: SelectPopupWindow? = null
    private var bottomSixCodePopupWindow: BottomSixCodePopupWindow? = null
    private var sexSelectPopupWindow: SelectAshesPopupWindow<String>? = null
    /**
     * Holds the media from the latest picker result; ImageCallback replaces its contents on each
     * result and reads element 0.
     */
    private var chooseAvatar: MutableList<LocalMedia>? = null
    private var signOutDialog: ConfirmDialog? = null
    private var cancelAccountSuccessDialog: ContentDialog? = null
    private var cancelAccountDialog: ConfirmDialog? = null
    private var unBindDialog: ConfirmDialog? = null

    /**
     * Used by regToWx both to create the API object and to register the app, and again by the
     * refresh receiver.
     */
    val APP_ID = "YOUR_WECHAT_APP_ID"
    /**
     * Stays null until regToWx runs; the refresh receiver reads it through getApi.
     */
    private var api: IWXAPI? = null
    // The WeChat refresh receiver and the context it is registered on, kept to unregister it in
    // onDestroy.
    private var wxReceiver: BroadcastReceiver? = null
    private var wxReceiverContext: Context? = null

    /**
     * 是否修改过用户信息
     */
    private var isModify = false

    /**
     * Both fields live in the companion object, so they are static: one value shared by every
     * instance of this screen and public to other code. il_wechat is cleared when the screen is
     * destroyed; userInfo is still held after it closes.
     */
    companion object {
        /**
         * Sent with the nickname edit request; dealResult matches on it to read the returned
         * value.
         */
        const val REQUEST_CODE_MODIFY_NICKNAME = 23
        const val KEY_INTENT_USERINFO = "userinfo"
        const val KEY_INTENT_MODIFY = "isModify"

        var il_wechat: ItemLabelView? = null
        var userInfo: UserInfo? = null
    }

    override fun getContentView(): Int {
        return R.layout.activity_personalinformation
    }

    override fun initData() {
    }

    override fun initPresenter(): PersonalInformationPresenter {
        return PersonalInformationPresenter()
    }

    /**
     * Returns this activity, which fills the view type argument of BaseMVPActivity.
     */
    override fun initView() = this

    override fun initModel(): PersonalInformationModel {
        return PersonalInformationModel()
    }

    /**
     * Gender options are already display strings, so each is returned as is.
     */
    override fun itemForm(item: String): String {
        return item
    }

    override fun initViews() {
        super.initViews()
        il_wechat = findViewById(R.id.il_wechat)
        // A new empty list on every initViews, so no earlier picks carry over.
        chooseAvatar = ArrayList()

        // The nullable cast gives null when the extra is missing, which the check below handles.
        userInfo = intent.getSerializableExtra(KEY_INTENT_USERINFO) as UserInfo?
        //userInfo可能为空，不应该crash，进行兜底操作
        if (userInfo == null) {
            showToast("用户信息拉取失败")
            // Returning here skips setListener and every popup and dialog setup, so the rows never
            // respond and those fields stay null.
            return
        }
        setListener()
        bottomSixCodePopupWindow = BottomSixCodePopupWindow(this)
        // The two entries are passed in this order, so click receives pos 0 for the gallery and
        // pos 1 for the camera.
        selectAvatar = SelectPopupWindow(mutableListOf(
            SelectData(showText = "从手机相册选择"),
            SelectData(showText = "拍一张照片")
        ), this, this@PersonalInformationActivity)
        // select receives pos 0 for the first option and 1 for the second.
        sexSelectPopupWindow = SelectAshesPopupWindow(
            this, mutableListOf(
                "男", "女"
            ), this@PersonalInformationActivity
        )
        selectAddressPopupWindow = SelectAddressPopupWindow(this, this@PersonalInformationActivity)
        signOutDialog = ConfirmDialog(this, "确认退出?") {
            LoginHelper.signOut(false)
        }
        cancelAccountDialog = ConfirmDialog(this, "确定注销?") {
            // Sends the shared userInfo; on success the presenter calls cancelAccountSuccess,
            // which shows the notice dialog.
            getPresenter()?.cancelAccount(userInfo)
        }

        cancelAccountSuccessDialog = ContentDialog(this, "您的注销申请已提交，请等待后台工作人员处理！")

        unBindDialog = ConfirmDialog(this, "确定解绑?") {
            getPresenter()?.unbind()
        }
        // Reached only when userInfo was non-null at the check above.
        changeUI(userInfo!!)
    }

    override fun onLeftClick(titleBar: TitleBar) {
        // The result is set before the base handling runs, so the caller gets isModify whether the
        // screen is left here or by the back key; the code is always RESULT_OK.
        val intent = Intent()
        intent.putExtra(KEY_INTENT_MODIFY, isModify)
        setResult(Activity.RESULT_OK, intent)
        super.onLeftClick(titleBar)
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(KEY_INTENT_MODIFY, isModify)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    /**
     * All rows send their clicks to onClick, which branches on the view id.
     */
    private fun setListener() {
        findViewById<LinearLayout>(R.id.ll_avatar).setOnClickListener(this)
        findViewById<ItemLabelView>(R.id.il_nickname).setOnClickListener(this)
        findViewById<ItemLabelView>(R.id.il_sex).setOnClickListener(this)
        findViewById<ItemLabelView>(R.id.il_hometown).setOnClickListener(this)
        findViewById<ItemLabelView>(R.id.il_phone).setOnClickListener(this)
        findViewById<ItemLabelView>(R.id.il_wechat).setOnClickListener(this)
        findViewById<ItemLabelView>(R.id.il_invite).setOnClickListener(this)
        findViewById<ItemLabelView>(R.id.il_suggestion).setOnClickListener(this)
        findViewById<ItemLabelView>(R.id.il_help).setOnClickListener(this)
        findViewById<ItemLabelView>(R.id.il_wechat).setOnClickListener(this)
        findViewById<ItemLabelView>(R.id.il_about).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_signout).setOnClickListener(this)
        findViewById<ItemLabelView>(R.id.il_cancel_account).setOnClickListener(this)
    }

    fun getApi(): IWXAPI? {
        return api;
    }

    fun setApi(api: IWXAPI?) {
        this.api = api;
    }
    /**
     * Every call makes a new IWXAPI and registers the app id. The receiver for the WeChat refresh
     * broadcast is registered on the first call only, and unregistered in onDestroy.
     */
    fun regToWx(context: Context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api!!.registerApp(APP_ID);
        // After the first call only the API object is renewed, so one receiver is registered at
        // most.
        if (wxReceiver != null) {
            return
        }
        //将应用的appId注册到微信
        wxReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // getApi returns the object from the latest regToWx call, so a re-registration
                // reaches the current instance.
                getApi()!!.registerApp(APP_ID);
            }
        }
        context.registerReceiver(wxReceiver, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
        wxReceiverContext = context
    }

    override fun onDestroy() {
        // When regToWx never ran, the stored context is null and nothing is unregistered.
        wxReceiverContext?.unregisterReceiver(wxReceiver)
        // The static row must not keep this screen's views once it is gone.
        il_wechat = null
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        // A null view or an id with no branch falls through and does nothing.
        when (v?.id) {
            R.id.ll_avatar -> {
                selectAvatar?.show()
            }
            R.id.il_nickname -> {
                // The current nickname text is passed as the default input; the edited value comes
                // back to onActivityResult under REQUEST_CODE_MODIFY_NICKNAME.
                startActivityForResult(
                    ModifyActivity::class.java.name,
                    mutableMapOf<String, Any?>(ModifyActivity.KEY_TITLE_NAME to "昵称").apply {
                        put(ModifyActivity.KEY_INPUT_DEFAULT, findViewById<ItemLabelView>(R.id.il_nickname).getNextText())
                    },
                    REQUEST_CODE_MODIFY_NICKNAME
                )
            }
            R.id.il_sex -> {
                sexSelectPopupWindow?.show()
            }
            R.id.il_hometown -> {
                selectAddressPopupWindow?.show()
            }
            R.id.tv_signout -> {
                signOutDialog?.show()
            }
            R.id.il_invite -> {
                bottomSixCodePopupWindow?.show()
            }
            R.id.il_suggestion -> {
                // These screens are opened by class name, and no result is awaited.
                startActivity("com.jalrira.mine.FeedbackActivity")
            }

            R.id.il_cancel_account -> {
                cancelAccountDialog?.show()
            }
            R.id.il_help -> {
                startActivity("com.jalrira.mine.CustomerServiceActivity")
            }
            R.id.il_about -> {
                startActivity("com.jalrira.mine.AboutUSActivity")
            }
            R.id.il_wechat -> {
                LogUtil.d(userInfo?.third_bind.toString())
              // third_bind equal to 1 is the case changeUI labels as bound: it asks to unbind, and
              // any other value starts WeChat authorisation.
              if(userInfo?.third_bind==1)
              {
                  unBindDialog?.show()
              }else
              {
                  // Registration uses the context from Constant rather than this activity, so the
                  // receiver is also registered on that context.
                  regToWx(Constant.getContext())
                  // WeChat returns the state value with its response, so the "bind" value lets the
                  // receiving side tell this request apart.
                  val req = SendAuth.Req()
                  req.scope = "snsapi_userinfo"
                  req.state = "bind"
                  api?.sendReq(req)
              }

            }

        }
    }

    /**
     * The row changes before the server call; pos 0 sends "1" and any other pos sends "2",
     * matching changeUI, which shows the first label only for gender 1.
     */
    override fun select(name: String, pos: Int) {
        findViewById<ItemLabelView>(R.id.il_sex).setNextText(name)
        findViewById<ItemLabelView>(R.id.il_sex).setNextResult(true)
        getPresenter()?.modifyGender(if (pos == 0) "1" else "2")
    }

    override fun currentPosition(
        province: Region?,
        city: Region?,
        area: Region?
    ) {
        // The three region values are joined with no separator, in the same order changeUI uses
        // for the stored names.
        findViewById<ItemLabelView>(R.id.il_hometown).setNextText("${province?.value}${city?.value}${area?.value}")
        findViewById<ItemLabelView>(R.id.il_hometown).setNextResult(true)
        // Any region may be null here; it is passed on inside RegionPlace as given.
        getPresenter()?.modifyHometown(RegionPlace(province, city, area))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result that comes back without a data intent is ignored.
        if (data != null) {
            dealResult(requestCode, resultCode, data)
        }
    }

    private fun dealResult(requestCode: Int, resultCode: Int, data: Intent) {
        // Only RESULT_OK is handled, so a cancelled edit leaves the row and the server value
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_MODIFY_NICKNAME -> {
                    val nickName = data.getStringExtra(
                        ModifyActivity.KEY_INPUT_VALUE
                    )
                    // A missing value shows as empty text, but the presenter receives the null as
                    // it is.
                    findViewById<ItemLabelView>(R.id.il_nickname).setNextText(nickName ?: "")
                    getPresenter()?.modifyNickName(nickName)
                }
            }
        }
    }

    override fun onDataSuccessed() {
        showToast("修改成功")
        // Once set, the flag stays true for the rest of this screen's life, even if later updates
        // fail.
        isModify = true
    }

    override fun unBindSuccessed() {
        // Resetting third_bind to 0 makes the next tap on the WeChat row start authorisation
        // instead of opening the unbind dialog.
        findViewById<ItemLabelView>(R.id.il_wechat).setNextText("去绑定")
        userInfo!!.third_bind =0
    }
    override fun cancelAccountSuccess() {
        cancelAccountSuccessDialog?.show()
    }


    /**
     * Fills every row from the given UserInfo; it runs once, from initViews, after the null check.
     */
    private fun changeUI(userInfo: UserInfo) {
        GlideUtil.loadCircle(
            Constant.getContext(),
            userInfo.avatar!!,
            findViewById(R.id.iv_avatar),
            getDrawable(R.mipmap.app_logo)!!
        )
        findViewById<ItemLabelView>(R.id.il_nickname).setNextText(userInfo.nickname ?: "")
        findViewById<ItemLabelView>(R.id.il_nickname).setNextResult(true)
        // Only third_bind equal to 1 shows the bound label; any other value invites binding.
        findViewById<ItemLabelView>(R.id.il_wechat).setNextText(if(  userInfo.third_bind==1)"已绑定" else "去绑定")

        // Any gender value other than 1, including 0, shows the second label.
        findViewById<ItemLabelView>(R.id.il_sex).setNextText(if (userInfo.gender == 1) "男" else "女")
        findViewById<ItemLabelView>(R.id.il_sex).setNextResult(true)
        // The hometown is shown only when none of the three names equals ""; otherwise the row
        // keeps its layout text.
        if (userInfo.province_name != "" && userInfo.city_name != "" && userInfo.area_name != "") {
            findViewById<ItemLabelView>(R.id.il_hometown).setNextText(
                "${userInfo.province_name}${userInfo.city_name}${userInfo.area_name}"
            )
            findViewById<ItemLabelView>(R.id.il_hometown).setNextResult(true)
        }
        if (userInfo.phone != "") {
            findViewById<ItemLabelView>(R.id.il_phone).setNextText(
                userInfo.phone ?: ""
            )
            findViewById<ItemLabelView>(R.id.il_phone).setNextResult(true)
        }
    }

    /**
     * Receives the picker result started in click: it previews the chosen image in the avatar view
     * and then uploads it.
     */
    inner class ImageCallback : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: MutableList<LocalMedia>?) {
            for (media in result!!) {
                // only the newest selection is shown and uploaded
                chooseAvatar?.clear()
                chooseAvatar?.addAll(result)
                if (chooseAvatar?.isNotEmpty() == true) {
                    // The picker allows only one item, so element 0 is the whole selection.
                    val media = chooseAvatar!![0]
                    GlideUtil.loadCircle(
                        Constant.getContext(),
                        media.path!!,
                        findViewById<ImageView>(R.id.iv_avatar),
                        getDrawable(R.mipmap.icon_default_avatar)!!
                    )
                    // The upload starts after the preview is set; success comes back through
                    // onDataSuccessed.
                    getPresenter()?.upLoadAvatar(media)
                }
            }
        }

        override fun onCancel() {
            Log.i("TAG", "PictureSelector Cancel")
        }

    }


    /**
     * Starts the picker for pos 0 with the gallery and for any other pos with the camera, limited
     * to one image, with a square 1:1 crop, compression and direct return on a single pick; the
     * result goes to ImageCallback.
     */
    override fun click(data: SelectData?, pos: Int) {
        val selector = PictureSelector.create(this@PersonalInformationActivity)
        (if (pos == 0) selector.openGallery(PictureMimeType.ofImage()) else selector.openCamera(
            PictureMimeType.ofImage()
        )).imageEngine(GlideEngine.createGlideEngine()).theme(R.style.picture_default_style)
            .isWithVideoImage(false)
            .maxSelectNum(1)
            .minSelectNum(1)
            .maxVideoSelectNum(1)
            .imageSpanCount(4)
            .isEnableCrop(true)
            .withAspectRatio(1,1)
            .isSingleDirectReturn(true)
            .isCompress(true)
            .isReturnEmpty(false)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .selectionMode(PictureConfig.SINGLE)
            .isPreviewImage(true)
            .isPreviewVideo(true)
            .isEnablePreviewAudio(true) // 是否可播放音频
            .isCamera(true)
            .isZoomAnim(true)
            .forResult(ImageCallback())
    }
}
