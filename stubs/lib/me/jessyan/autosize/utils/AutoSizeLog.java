// Stand-in for me.jessyan.autosize (AndroidAutoSize library): logging switched by AutoSizeConfig.isLog.
package me.jessyan.autosize.utils;

import android.util.Log;

import me.jessyan.autosize.AutoSizeConfig;

public final class AutoSizeLog {

    private AutoSizeLog() {}

    public static void d(String message) {
        if (AutoSizeConfig.getInstance().isLog()) {
            Log.d("AndroidAutoSize", message);
        }
    }
}
