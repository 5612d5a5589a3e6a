/*
 * Shows a promotional page whose video thumbnail, contact block and promoter text each open
 * something else: a video screen, a popup for saving QR codes, or a share sheet. initViews binds
 * the views and wires those listeners, then reads Constan.globalParam to fill videoUrl and the
 * share info. If globalParam is null it returns first, so videoUrl stays null and no share info is
 * set here. A granted long press on the contact block shows the popup and dims the window, and the
 * popup's dismiss listener restores full brightness. The companion's saveBitmap writes a bitmap as
 * a JPEG under external storage and asks the media scanner to index it.
 */
package com.jalrira.mine.personalpage

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.hjq.bar.TitleBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.BaseModel
import com.jalrira.base.BasePresenter
import com.jalrira.base.Constan
import com.jalrira.base.IBaseView
import com.jalrira.base.widget.popup.BottomWeChatSharePopupWindow
import com.jalrira.mine.R
import com.jalrira.mine.aop.SingleClick

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The model, presenter and view factories below all return null, so the generic base gets no MVP
 * layer for this screen.
 */
class MakeMoneyActivity: BaseMVPActivity<BaseModel?, IBaseView?, BasePresenter<BaseModel?, IBaseView?>?>() {

    private lateinit var mBtTitle: TitleBar
    private lateinit var mImgBanner: ImageView
    private lateinit var mLlCooperationMode: LinearLayout
    private lateinit var mRlMode: RelativeLayout
    private lateinit var mLlApply: LinearLayout
    private lateinit var mLlContact: LinearLayout
    private lateinit var mTvCshhr: TextView
    private lateinit var mTvCstgy: TextView
    private lateinit var mImgVideo: ImageView

    /**
     * Created in initViews and released in onDestroy.
     */
    private var shareDialog: BottomWeChatSharePopupWindow? = null

    /**
     * Public so VideoClickListener can read it at click time; null until initViews gets past the
     * globalParam check.
     */
    var videoUrl: String? = null

    override fun getContentView() = R.layout.activity_make_money

    override fun initViews() {
        super.initViews()
        shareDialog = BottomWeChatSharePopupWindow(this)
        //初始化组件
        this.mBtTitle= findViewById(R.id.bt_title)
        this.mImgBanner = findViewById(R.id.img_banner)
        this.mLlCooperationMode = findViewById(R.id.ll_cooperation_mode)
        this.mRlMode = findViewById(R.id.rl_mode)
        this.mLlApply = findViewById(R.id.ll_apply)
        this.mLlContact = findViewById(R.id.ll_contact)
        this.mTvCshhr = findViewById(R.id.tv_cshhr)
        this.mTvCstgy = findViewById(R.id.tv_cstgy)
        this.mImgVideo = findViewById(R.id.img_video)

        // The listener keeps the activity and reads videoUrl only when clicked, so the value
        // assigned later in initViews is the one used.
        this.mImgVideo.setOnClickListener(VideoClickListener(this))


        this.mLlContact.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                // Only the granted callback is implemented, so the popup and the dimming appear
                // only after the permission is granted.
                XXPermissions.with(this@MakeMoneyActivity)
                    .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                            popup()
                            lightoff()
                        }
                })
                // Returning true consumes the long press, so no ordinary click is delivered
                // afterwards.
                return true
            }
        })

        findViewById<View>(R.id.tv_cstgy).setOnClickListener(View.OnClickListener {
            shareDialog?.show()
        })





        //获取共享数据，绑定


        val globalParam = Constan.globalParam ?: return

        // Reached only when globalParam is non-null; the early return above skips both this
        // assignment and the share info.
        this.videoUrl = globalParam.video_url

        // The link comes from globalParam.coper_regh5_url, and these values are what the tv_cstgy
        // click shows in the share sheet.
        shareDialog?.setShareInfo("合伙人分享",
            "成功者总是不约而同的配合着时代的需求，云途城市合伙人，只为你而来。",
            globalParam.coper_regh5_url,
            "https://assets.example/default/logo.png")





    }

    fun lightoff() {
        val lp = window.attributes
        // Lowers the opacity of the whole activity window to 0.6 while the popup is open; lighton
        // sets it back to 1.
        lp.alpha = 0.6f
        window.attributes = lp
    }
    fun lighton() {
        val lp = window.attributes
        lp.alpha = 1f
        window.attributes = lp
    }

    fun popup() {
        // Inflated with a null root, so the full-width, wrap-height size passed to PopupWindow
        // governs its layout.
        var view = layoutInflater.inflate(R.layout.popup_select, null)
        var popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setFocusable(true)
        popupWindow.setOutsideTouchable(true)
        // 输入法弹出时调整布局
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        var mSaveOne = view.findViewById<TextView>(R.id.tv_first)
        var mSaveTwo = view.findViewById<TextView>(R.id.tv_second)
        var mDismiss = view.findViewById<TextView>(R.id.tv_cancel)

        mSaveOne.text = "保存公众号二维码"
        mSaveTwo.text = "保存客服二维码"


        mSaveOne.setOnClickListener(View.OnClickListener {
            // The resource is decoded on each click and written through the application context,
            // which saveBitmap also uses for the scan broadcast.
            MakeMoneyActivity.saveBitmap(applicationContext,
                BitmapFactory.decodeResource(resources, R.mipmap.ic_public_code)
            )

            // Dismissing fires the listener registered at the end of popup, which calls lighton.
            popupWindow.dismiss()
        })

        mSaveTwo.setOnClickListener(View.OnClickListener {
            MakeMoneyActivity.saveBitmap(applicationContext,
                BitmapFactory.decodeResource(resources, R.mipmap.ic_client_order)
            )
            popupWindow.dismiss()
        })
        mDismiss.setOnClickListener(View.OnClickListener { popupWindow.dismiss() })


        if(popupWindow.isShowing){
            popupWindow.dismiss()
            lighton()
        }

        // showAtLocation needs an attached window, so if the decor view is not attached yet the
        // showing waits for attachment; a detach that comes first dismisses the popup instead, and
        // the listener removes itself after either event.
        val decorView = window.decorView
        //判断popup window的宿主窗体状态
        if (decorView.isAttachedToWindow) {
            popupWindow.showAtLocation(findViewById<View>(android.R.id.content),
                Gravity.BOTTOM, 0, 0)
        } else {
            decorView.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(v: View) {
                    popupWindow.dismiss()
                    v.removeOnAttachStateChangeListener(this)
                }

                override fun onViewAttachedToWindow(v: View) {
                    popupWindow.showAtLocation(findViewById<View>(android.R.id.content),
                        Gravity.BOTTOM, 0, 0)
                    v.removeOnAttachStateChangeListener(this)
                }
            })
        }

        // Cancel, both save buttons and outside touches all end in dismiss, so every path restores
        // brightness here.
        popupWindow.setOnDismissListener {
            lighton()
        }
    }

    companion object {
        /** 保存bitmap到本地
         * @param context
         * @param bmp
         * @return String
         */
        @JvmStatic
        fun saveBitmap(context: Context, bmp: Bitmap): String {
            val sdf = SimpleDateFormat("ss")
            val nowTime = sdf.format(Date(System.currentTimeMillis()))


            // 首先保存图片
            val file = File(Environment.getExternalStorageDirectory(), "云途")
            // mkdir creates only this single folder directly under the external storage root.
            if (!file.exists()) {
                //如果文件夹不存在，则创建一个文件夹
                file.mkdir()
            }

            // The name is built from the millisecond clock, giving names such as sign_ followed by
            // that number and .jpg.
            val fileName:String = "sign_" + System.currentTimeMillis() + ".jpg";
            var mFile = File(file,fileName);
            // Write errors are only printed, and end the save before the scan broadcast below.
            try {
                // use closes the stream even when compress or flush throws; quality 100 is the
                // highest JPEG setting.
                FileOutputStream(mFile).use { fos ->
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return ""
            } catch (e: IOException) {
                e.printStackTrace()
                return ""
            }

            // 最后通知图库更新

            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // A file URI in this broadcast asks the media scanner to index the new image so
            // gallery apps can list it.
            intent.data = Uri.fromFile(mFile);
            context.sendBroadcast(intent);
            return ""
        }
    }

    override fun initData() {
    }

    override fun initModel(): BaseModel? {
        return null
    }

    override fun initPresenter(): BasePresenter<BaseModel?, IBaseView?>? {
        return null
    }

    override fun initView(): IBaseView? {
        return null
    }

    /**
     * A nested rather than inner class, so it reaches the activity only through the reference
     * passed in.
     */
    class VideoClickListener(private val activity: MakeMoneyActivity) : View.OnClickListener {

        @SingleClick
        override fun onClick(v: View) {
            val map = mutableMapOf<String,Any?>()

            map["video_url"] = activity.videoUrl
            // Passes the video URL under the key video_url, which is null when initViews returned
            // before assigning it.
            activity.startActivity("com.jalrira.gallery.VideoActivity", map)
            return
        }



}
    override fun onDestroy() {
        // Releases the share dialog before the base class tears the activity down.
        shareDialog?.onDestroy()
        super.onDestroy()
    }
}
