// Stand-in for com.netease.nis.quicklogin.QuickLogin (one-click sign-in SDK): no carrier sign-in is reachable here, so every request fails.
package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {

    private static final String UNAVAILABLE = "one-click sign-in is not available: no phone number can be had";

    public static QuickLogin getInstance(Context context, String businessId) {
        return new QuickLogin();
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        // Always fails at once, whereas the SDK asks the carrier for a masked number.
        listener.onGetMobileNumberError("", UNAVAILABLE);
    }

    public void onePass(QuickLoginTokenListener listener) {
        listener.onGetTokenError("", UNAVAILABLE);
    }

    public void quitActivity() {}
}
