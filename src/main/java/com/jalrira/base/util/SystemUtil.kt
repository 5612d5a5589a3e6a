/*
 * Caches display metrics in shared fields and converts between dp, sp and pixels using them. init
 * or GetInfo must run before the converters are used, because density and scaleDensity start at 0
 * and dip2px and sp2px then return 0. GetInfo fills the same fields as init and also sets
 * screenMax and the status and navigation bar heights, which init leaves alone. dp2px and
 * getScreenHeightPx read from a Context they are given, so they work without that setup.
 */
package com.jalrira.base.util

import android.content.Context
import android.content.pm.PackageManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager

/**
 * A utility class that converts between density-independent pixel and screen pixel.
 */
object SystemUtil {
    /**
     * These pixel and density values come from the application context's DisplayMetrics and stay 0
     * until init or GetInfo runs.
     */
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var screenMin: Int = 0
    var density: Float = 0f
    var scaleDensity: Float = 0f
    var xdpi: Float = 0f
    var ydpi: Float = 0f
    var densityDpi: Int = 0

    /**
     * The share of screenMin used for the dialog width.
     */
    private val RATIO = 0.85

    private val TAG = "Demo.ScreenUtil"

    var statusbarheight: Int = 0
    var navbarheight: Int = 0

    /**
     * This is recomputed on every getDialogWidth call, so it follows the latest screenMin.
     */
    private var dialogWidth: Int = 0

    val displayWidth: Int
        get() = screenWidth

    val displayHeight: Int
        get() = screenHeight


    /**
     * 获取屏幕的真实高度
     *
     * @param context 上下文
     * @return 屏幕的真实高度
     */
    fun getScreenHeightPx(context: Context): Int {
        // This reads the display directly rather than the cached screenHeight, so the result can
        // differ from screenHeight and needs no prior init.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        val display = wm.defaultDisplay
        display.getRealMetrics(dm)//可以获取包括状态栏+底部操作栏的整个屏幕尺寸
        return dm.heightPixels
    }

    /**
     * Convert dip to pixels.
     */
    fun dip2px(dipValue: Float): Int {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: at density
        // 2.75, 10dp gives 27.5 + 0.5, which truncates to 28.
        return (dipValue * SystemUtil.density + 0.5f).toInt()
    }

    fun dip2px(dipValue: Int): Int {
        return (dipValue * SystemUtil.density + 0.5f).toInt()
    }

    /**
     * Convert pixels to dip.
     */
    fun px2dip(pxValue: Float): Int {
        // This is the inverse of dip2px: 28px at density 2.75 gives 10.18 + 0.5, which truncates
        // to 10.
        return (pxValue / SystemUtil.density + 0.5f).toInt()
    }

    /**
     * Convert sp to pixels.
     *
     *
     * The SP look like fonts.
     */
    fun sp2px(spValue: Float): Int {
        // scaleDensity includes the user's font scale, so text sizes follow that setting.
        return (spValue * SystemUtil.scaleDensity + 0.5f).toInt()
    }

    fun getDialogWidth(): Int {
        // For example, a screenMin of 1080 gives a dialog width of 918.
        SystemUtil.dialogWidth = (screenMin * SystemUtil.RATIO).toInt()
        return dialogWidth
    }

    fun dp2px(context: Context, dipValue: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    fun init(context: Context?) {
        if (context == null)
            return
        val dm = context.applicationContext.resources.displayMetrics
        SystemUtil.screenWidth = dm.widthPixels
        SystemUtil.screenHeight = dm.heightPixels
        // screenMin is the shorter side, so it is the same in either orientation.
        SystemUtil.screenMin = if (SystemUtil.screenWidth > SystemUtil.screenHeight)
            SystemUtil.screenHeight
        else
            SystemUtil.screenWidth
        SystemUtil.density = dm.density
        SystemUtil.scaleDensity = dm.scaledDensity
        SystemUtil.xdpi = dm.xdpi
        SystemUtil.ydpi = dm.ydpi
        SystemUtil.densityDpi = dm.densityDpi
        Log.d(SystemUtil.TAG,
            "screenWidth=" + SystemUtil.screenWidth
                    + " screenHeight=" + SystemUtil.screenHeight
                    + " density=" + SystemUtil.density)
    }

    /**
     * Only GetInfo sets this; after init alone it stays 0.
     */
    var screenMax: Int = 0

    fun GetInfo(context: Context?): Unit {
        if (context == null)
            return
        val dm = context.applicationContext.resources.displayMetrics
        SystemUtil.screenWidth = dm.widthPixels
        SystemUtil.screenHeight = dm.heightPixels
        SystemUtil.screenMin = if (SystemUtil.screenWidth > SystemUtil.screenHeight)
            SystemUtil.screenHeight
        else
            SystemUtil.screenWidth

        SystemUtil.screenMax = if (SystemUtil.screenWidth < SystemUtil.screenHeight)
            SystemUtil.screenHeight
        else
            SystemUtil.screenWidth

        SystemUtil.density = dm.density
        SystemUtil.scaleDensity = dm.scaledDensity
        SystemUtil.xdpi = dm.xdpi
        SystemUtil.ydpi = dm.ydpi
        SystemUtil.densityDpi = dm.densityDpi
        // getStatusBarHeight returns the cached value when it is nonzero, so a later GetInfo keeps
        // the first height it found.
        statusbarheight = getStatusBarHeight(context)
        navbarheight = getNavBarHeight(context)
        Log.d(
            SystemUtil.TAG, "screenWidth=" + SystemUtil.screenWidth
                    + " screenHeight=" + SystemUtil.screenHeight
                    + " density=" + SystemUtil.density
        )
    }

    fun getStatusBarHeight(context: Context): Int {
        if (statusbarheight == 0) {
            try {
                // This uses reflection on the platform's internal dimen class. Any exception is
                // printed and the code falls through to the 25dp fallback.
                val dimenClass = Class.forName("com.android.internal.R\$dimen")
                val obj = dimenClass.newInstance()
                val field = dimenClass.getField("status_bar_height")
                val resId = field.get(obj) as Int
                statusbarheight = context.resources.getDimensionPixelSize(resId)

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        if (statusbarheight == 0) {
            // dip2px uses the cached density, so if that is still 0 the height stays 0 and the
            // lookup is tried again on the next call.
            statusbarheight = dip2px(25f)
        }
        return statusbarheight

    }

    fun getNavBarHeight(context: Context): Int {
        val resources = context.resources
        // getIdentifier returns 0 when the resource does not exist, and the height then stays 0.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        //获取NavigationBar的高度
        var height = 0
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId)
        }
        return height
    }

    fun getChannelName(mContext: Context?): String? {
        if (mContext == null){
            return null
        }
        var channel: String? = null
        try {
            val pm =mContext.packageManager
            if (pm != null) {
                val applicationInfo = pm.getApplicationInfo(
                    mContext.packageName,
                    PackageManager.GET_META_DATA
                )
                if (applicationInfo.metaData != null) {
                    // The string template turns the stored value into text, so a missing key gives
                    // the string "null", not a null result.
                    channel = "${applicationInfo.metaData.get("UMENG_CHANNEL")}"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Returns null when the context is null, when there is no metaData, or when the lookup
        // throws.
        return channel
    }
}
