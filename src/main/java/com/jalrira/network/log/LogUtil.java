/*
 * Static logging helper. configLog sets the shared tag and an on/off switch. Each d call prefixes
 * the text with "-->", splits it into 3000-character chunks and sends every chunk through
 * printingLog, which writes at info level only when logging is enabled.
 */
package com.jalrira.network.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * <pre>
 *
 *     desc   : 自定义Log工具类
 * </pre>
 */
public class LogUtil {
    public static String TAG = "other_hjd_tag";
    /*** 是否显示log*/
    private static boolean enableLog;

    /***
     * 初始化log info
     * @param enableLog 是否开启log
     */
    public static void configLog(String TAG, boolean enableLog) {
        // A null or empty tag keeps the current tag, but the enable flag is overwritten on every
        // call.
        if (TAG != null && !TAG.equals("")) {
            LogUtil.TAG = TAG;
        }

        LogUtil.enableLog = enableLog;
    }

    /***
     * log d
     * @param s
     */
    public static void d(String s) {
        if (s.equals("")) {
            return;
        }

        int maxLength = 3000;
        if (s.length() > maxLength) {
            // A 7000-character message is printed as chunks of 3000, 3000 and 1000 characters, and
            // each chunk gets its own "-->" prefix.
            while (s.length() > maxLength) {
                String logContent = s.substring(0, maxLength);
                s = s.substring(maxLength);
                printingLog("-->" + logContent);
            }
            printingLog("-->" + s);
        } else {
            printingLog("-->" + s);
        }
    }

    /***
     * 显示log
     * @param content
     */
    private static void printingLog(String content) {
        if (enableLog) {
            Log.i(TAG, content);
        }
    }

    /***
     * log d 带类名
     * @param tClass
     * @param s
     */
    public static void d(String tClass, String s) {
        if (tClass == null || TextUtils.isEmpty(tClass)) {
            LogUtil.d(s);
        } else {
            LogUtil.d(tClass + "--->" + s);
        }
    }
}
