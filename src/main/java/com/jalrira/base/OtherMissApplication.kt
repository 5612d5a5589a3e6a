/*
 * Sets up process-wide state at startup: storage, routing, screen adaptation, refresh and
 * title-bar defaults, toasts, logging and the saved login token. The companion object hands the
 * application context and status-bar height to other code once onCreate has filled them in.
 * onCreate runs every step in a fixed order and calls private helpers that install global defaults
 * for AutoSize, SmartRefreshLayout and TitleBar. A background thread sends the common "all"
 * request so that onCreate does not wait for it.
 */
package com.jalrira.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fm.openinstall.OpenInstall
import com.hjq.bar.TitleBar
import com.hjq.bar.style.LightBarStyle
import com.hjq.toast.ToastUtils
import com.jalrira.base.util.SPManager
import com.jalrira.base.util.SPUtil
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.PingFangTextView
import com.jalrira.base.widget.SmartBallPulseFooter
import com.jalrira.network.HttpConfig
import com.jalrira.network.log.LogUtil
import com.jalrira.router.Router
import com.netease.nis.quicklogin.QuickLogin
import com.orhanobut.hawk.Hawk
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

import java.util.Locale

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.onAdaptListener
import me.jessyan.autosize.unit.Subunits
import me.jessyan.autosize.utils.AutoSizeLog
import me.jessyan.autosize.utils.ScreenUtils

open class OtherMissApplication :Application() {

    /**
     * Both holders are assigned partway through onCreate, and reading context before that throws
     * UninitializedPropertyAccessException.
     */
    companion object Constant{
        /**
         * The JvmName renames stop the property getters from clashing on the JVM with the explicit
         * getContext and getStatusBarHeight functions below.
         */
        @get:JvmName("context") @set:JvmName("context")
        lateinit var context:Context
        @get:JvmName("statusBarHeight") @set:JvmName("statusBarHeight")
        var statusBarHeight = 0
        fun getContext() = context
        fun getStatusBarHeight() = statusBarHeight
        var quickLogin: QuickLogin? = null

    }

    /**
     * Open so subclasses can change the units; it maps layouts to a 375 by 812 design with dp, sp
     * and millimetre subunits, and it runs after configAutoSize.
     */
    open fun configUnits(){
        AutoSizeConfig.getInstance().unitsManager
            .setSupportDP(true)
            .setDesignSize(375f, 812f)
            .setSupportSP(true)
            .setSupportSubunits(Subunits.MM)
    }



    override fun onCreate() {
        super.onCreate()
        Hawk.init(this).build()
        LoginHelper.addNeedLoginPath()
        SPManager.init(this)
        // OpenInstall is initialized only when SPUtil.isFirst reports a first run, which is
        // checked after SPManager.init.
        if (SPUtil.isFirst()){
            OpenInstall.init(this)
        }
        Router.getInstance().init(this, "com.jalrira.routers")
        configAutoSize()
        configSmartRefreshLayout()
        configUnits()
        // An empty saved token is skipped; any other value is handed to HttpConfig.
        var token = LoginHelper.getUserToken()
        if (!token.equals("")){
            HttpConfig.putToken(token)
        }
        ToastUtils.init(this)
        LogUtil.configLog(LogUtil.TAG, false)
        context = this
        // Looks up the platform status_bar_height dimension by name; a lookup result of 0 makes
        // getDimensionPixelSize throw Resources.NotFoundException.
        statusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))
        //初始化参数
        Thread(Runnable {
            Constan.sendCommonRequest("all")
        }).start()

       configTitleBar()

    }

    /**
     * Installs one LightBarStyle for every TitleBar: a centered PingFangTextView title at 22sp, a
     * 25dp square back icon, 20dp and 10dp child padding, a transparent background and no bottom
     * line.
     */
    private fun configTitleBar() {
        TitleBar.setDefaultStyle(object : LightBarStyle() {
            override fun newTitleView(context: Context): TextView? {
                return PingFangTextView(context).apply {
                    gravity = Gravity.CENTER
                }
            }

            override fun getLeftIconHeight(context: Context?): Int {
                return ScreenUtil.dpToPx(this@OtherMissApplication,25f)
            }

            override fun getLeftIconWidth(context: Context?): Int {
                return ScreenUtil.dpToPx(this@OtherMissApplication,25f)
            }

            override fun getChildHorizontalPadding(context: Context?): Int {
                return ScreenUtil.dpToPx(20)
            }

            override fun getChildVerticalPadding(context: Context?): Int {
                return ScreenUtil.dpToPx(10)
            }

            override fun getTitleColor(context: Context?): ColorStateList {
                return resources.getColorStateList(R.color.color_gary_01)
            }

            override fun getTitleSize(context: Context): Float {
                return ScreenUtil.spToPx(22f)
            }
            override fun getBackButtonDrawable(context: Context): Drawable {
                // The !! throws NullPointerException if the icon_back drawable cannot be loaded.
                return ContextCompat.getDrawable(context, R.mipmap.icon_back)!!
            }
            override fun getTitleBarBackground(context: Context): Drawable {
                return ColorDrawable(
                    ContextCompat.getColor(
                        context,
                        R.color.transparent
                    )
                )
            }
            override fun isLineVisible(context: Context) = false
        })
    }

    /**
     * 配置AutoSize
     */
    private fun configAutoSize() {
        AutoSize.initCompatMultiProcess(this)
        AutoSize.checkAndInit(this)
        // Excluding the font scale keeps the system font size from changing sp results, and
        // logging is turned off.
        AutoSizeConfig.getInstance().setExcludeFontScale(true)?.setPrivateFontScale(0.0f)
            ?.isLog = false
            AutoSizeConfig.getInstance().isBaseOnWidth = true
            AutoSizeConfig.getInstance().isUseDeviceSize = true
        AutoSizeConfig.getInstance().setCustomFragment(true)
        AutoSizeConfig.getInstance().onAdaptListener = object : onAdaptListener {
            override fun onAdaptBefore(target: Any, activity: Activity) {
                // Refreshes the stored width from the activity before each adaptation, so a width
                // that changed since startup, for example after rotation, is used; element 0 is
                // the width.
                AutoSizeConfig.getInstance().screenWidth =
                    ScreenUtils.getScreenSize(activity)[0]
                AutoSizeLog.d(
                    String.format(
                        Locale.ENGLISH,
                        "%s onAdaptBefore!",
                        target.javaClass.name
                    )
                )
            }

            override fun onAdaptAfter(target: Any, activity: Activity) {
                AutoSizeLog.d(
                    String.format(
                        Locale.ENGLISH,
                        "%s onAdaptAfter!",
                        target.javaClass.name
                    )
                )

            }
        }
    }

    /**
     * These static defaults apply to every SmartRefreshLayout created afterwards, so they must be
     * registered before any layout is inflated.
     */
    private fun configSmartRefreshLayout() {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context?, layout: RefreshLayout? ->
            MaterialHeader(this).setColorSchemeColors(
                ContextCompat.getColor(this, R.color.common_accent_color)
            )
        }
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context?, layout: RefreshLayout? -> SmartBallPulseFooter(this) }
        //设置全局初始化器
        SmartRefreshLayout.setDefaultRefreshInitializer { context: Context?, layout: RefreshLayout ->
            //开始设置全局的基本参数
            layout.setEnableHeaderTranslationContent(true)
                .setEnableFooterTranslationContent(true)
                .setEnableFooterFollowWhenNoMoreData(true)
                .setEnableLoadMoreWhenContentNotFull(false)
                .setEnableOverScrollDrag(false)
        }
    }

}
