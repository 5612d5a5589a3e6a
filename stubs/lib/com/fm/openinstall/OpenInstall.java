// Stand-in for com.fm.openinstall.OpenInstall (install attribution service): nothing is reported from here.
package com.fm.openinstall;

import android.content.Context;

public final class OpenInstall {

    private OpenInstall() {}

    public static void init(Context context) {}

    public static void reportRegister() {}
}
