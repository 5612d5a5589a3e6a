// Stand-in for com.netease.nis.quicklogin (one-click sign-in SDK): result of a one-click token request.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {

    void onGetTokenSuccess(String accessCode, String token);

    void onGetTokenError(String accessCode, String message);
}
