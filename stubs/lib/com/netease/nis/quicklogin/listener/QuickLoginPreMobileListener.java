// Stand-in for com.netease.nis.quicklogin (one-click sign-in SDK): result of fetching the masked phone number.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {

    void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    void onGetMobileNumberError(String YDToken, String msg);
}
