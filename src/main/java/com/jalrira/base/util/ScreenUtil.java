/*
 * Converts between dp, sp and px, and reads the screen size from display metrics. The forms
 * without a Context fetch the application's metrics on each call.
 */
package com.jalrira.base.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.jalrira.base.OtherMissApplication;

/**
 * dp/sp/px conversions. The forms without a Context use the application's (AutoSize-adapted)
 * display metrics.
 */
public class ScreenUtil {

    private static DisplayMetrics metrics() {
        return OtherMissApplication.Constant.getContext().getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    /**
     * The result is not rounded, so 28 px at density 2.75 gives about 10.18 dp.
     */
    public static float pxToDp(int px) {
        return px / metrics().density;
    }

    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
