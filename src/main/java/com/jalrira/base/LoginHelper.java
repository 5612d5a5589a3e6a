/*
 * Keeps login state for the whole process in static fields. The user lives only in memory, while
 * the token is stored in Hawk under one key and mirrored into HttpConfig, and isLogin depends only
 * on that token. Activities register in two observer lists: onLogin and onSignOut notify one list
 * of login changes, and onShare notifies the other of share success. startLogin tries QuickLogin
 * first and falls back to opening LoginActivity through the Router. signOut clears the token and
 * the user, notifies observers and then calls ActivityManager.
 */
package com.jalrira.base;

import android.content.Intent;
import android.text.TextUtils;

import com.fm.openinstall.OpenInstall;
import com.jalrira.base.activity.login.LoginActivity;
import com.jalrira.base.activity.login.LoginModel;
import com.jalrira.base.data.UserInfo;
import com.jalrira.base.data.VipKind;
import com.jalrira.base.util.DateUtil;
import com.jalrira.network.HttpConfig;
import com.jalrira.network.log.LogUtil;
import com.jalrira.router.Router;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginHelper {
    //需要登录才能打开的页面
    public static List<String> needLoginPath = new ArrayList<>();
    /**
     * Held only in memory, so after a restart this is null while a stored token can still make
     * isLogin true.
     */
    private static UserInfo currentUser;
    private static LoginActivity loginActivity;
    /**
     * Each list keeps at most one entry per activity, because register and registerShare check
     * contains before adding.
     */
    private static List<BaseMVPActivity> listActivity = new ArrayList<>();
    private static List<BaseMVPActivity> shareSubjectActivitys = new ArrayList<>();

    public static void setLoginActivity(LoginActivity activity) {
        loginActivity = activity;
    }

    /**
     * Does nothing when no login activity was set or it is already finishing.
     */
    public static void finishLogin() {
        if (loginActivity == null || loginActivity.isFinishing())
            return;
        loginActivity.finish();
    }

    public static String getVip() {
        return getVip(getUserInfo());
    }

    /**
     * True only when a user is present, the kind is not null and it equals 2.
     */
    public static Boolean getVipKind() {
        boolean result = false;
        UserInfo user = getUserInfo();
        if (user != null && user.getVip_kind() != null)
            result = user.getVip_kind() == 2;
        else
            result = false;
        return result;
    }

    /**
     * Example: an expired or non-VIP user gives none, a current VIP with kind 2 gives forever, and
     * any other current VIP gives normal.
     */
    public static VipKind getVipKinds() {
        VipKind type = VipKind.none;
        if (getVip().equals(""))
            type = VipKind.none;
        else {
            if (getVipKind()) {
                type = VipKind.forever;
            } else {
                type = VipKind.normal;
            }
        }
        return type;
    }

    /**
     * Each call appends again, so calling it twice leaves duplicates, which needToLogin's contains
     * check does not mind.
     */
    public static void addNeedLoginPath() {
        needLoginPath.add("com.jalrira.star.LightsPrayActivity");
        needLoginPath.add("com.jalrira.mine.RiseRoomFunActivity");
        needLoginPath.add("com.jalrira.memorialhall.CreateMemorialActivity");
    }

    /**
     * Matches only the exact full class name string.
     */
    public static boolean needToLogin(String path) {
        return needLoginPath.contains(path);
    }

    public static String getVip(UserInfo user) {
        if (user != null) {
            // Both dates pass through DateUtil.date and are parsed as longs, so the comparison is
            // numeric, and a result that is not all digits throws NumberFormatException.
            long valid = Long.parseLong(DateUtil.date(user.getVip_valid()));
            long now = Long.parseLong(DateUtil.date(DateUtil.currentYMD()));
            // A VIP counts only with a level above 0 and a valid date that is not before today, so
            // the last valid day still counts.
            if (user.getVip_level() > 0 && valid >= now) {
                return user.getVip_name() == null ? "" : user.getVip_name();
            } else {
                return "";
            }
        } else
            return "";
    }

    public static boolean isSelf(Integer id) {
        boolean result = false;
        // A null id or no saved user gives false.
        if (id == null) return result;
        UserInfo user = getUserInfo();
        if (user != null && user.getId() == id)
            result = true;
        return result;
    }

    public static void saveUserInfo(UserInfo user) {
        currentUser = user;
    }

    public static UserInfo getUserInfo() {
        return currentUser;
    }

    public static Boolean isLogin() {
        // A stored empty string counts as logged out, and getUserToken returns "" when nothing is
        // stored.
        return !getUserToken().equals("");
    }

    public static Boolean saveUserToken(String token) {
        HttpConfig.putToken(token);
        return Hawk.put("other_miss_token", token);
    }

    public static Boolean clearUserToken() {
        HttpConfig.removeToken();
        // An empty string is stored rather than the key being deleted, which makes isLogin false.
        return Hawk.put("other_miss_token", "");
    }

    public static void signOut(boolean toLogin) {
        // The token and the saved user are cleared first, so isLogin() is already false when
        // observers run. Then the screens above the main screen are closed, and login is reopened
        // only if toLogin is true.
        clearUserToken();
        currentUser = null;
        onSignOut();
        ActivityManager.getInstance().exit();
        if (toLogin)
            startLogin();
    }

    public static String getUserToken() {
        return Hawk.get("other_miss_token", "");
    }

    public static Boolean registerShare(BaseMVPActivity mainActivity) {
        if (!shareSubjectActivitys.contains(mainActivity)) {
            // Returns false when the activity is already registered.
            return shareSubjectActivitys.add(mainActivity);
        }
        return false;
    }

    public static Boolean unRegisterShare(BaseMVPActivity mainActivity) {
        return shareSubjectActivitys.remove(mainActivity);
    }

    public static void onShare() {
        for (BaseMVPActivity a : shareSubjectActivitys) {
            // Observers are called on the caller's thread, unlike in onSignOut.
            a.onPageShareSuccess();
        }
    }

    /**
     * 被观察者状态发生改变，通知改变观察者状态改变更新数据
     */
    public static void onLogin() {
        // Called straight on the caller's thread, for example from the QuickLogin server reply.
        for (BaseMVPActivity a : listActivity) {
            a.onLoginChange(true);
        }
    }

    public static void onSignOut() {
        // A 401 signs out on a network thread, so each observer updates its views on the UI thread.
        for (BaseMVPActivity a : listActivity) {
            a.runOnUI(() -> a.onLoginChange(false));
        }
    }

    /**
     * 注册观察者
     */
    public static Boolean register(BaseMVPActivity mainActivity) {
        if (!listActivity.contains(mainActivity)) {
            return listActivity.add(mainActivity);
        }
        return false;
    }

    /**
     * 移除观察者
     */
    public static Boolean unRegister(BaseMVPActivity mainActivity) {
        return listActivity.remove(mainActivity);
    }

    /**
     * 跳转登陆
     */
    public static void startLogin() {
        startLogin(false, null);
    }

    public static void startLogin(boolean silent) {
        startLogin(silent, null);
    }


    /**
     * 预登陆 完成之后 验证码登录
     *
     * @param silent 直接打开登录页
     * @param params 附加参数
     */
    public static void startLogin(boolean silent, Map<String, Object> params) {
        // silent skips QuickLogin and goes straight to the login page.
        if (silent) {//直接直接跳转
            openLoginActivity(params);
            return;
        }
        // With no QuickLogin instance, or when its token cannot be had, the flow falls back to the
        // normal login page.
        QuickLogin quickLogin = OtherMissApplication.Constant.getQuickLogin();
        if (quickLogin != null) {
            // The number is prefetched before onePass is called on the same instance.
            prefetchNumber(quickLogin);
            quickLogin.onePass(new QuickLoginTokenListener() {
                @Override
                public void onGetTokenSuccess(String accessCode, String token) {
                    LoginModel.Other.INSTANCE.sendQuickRequest(accessCode, token, loginData -> {
                        String accessToken = loginData.getAccess_token();
                        // An empty access token leaves the quick login page open and changes no
                        // state.
                        if (!TextUtils.isEmpty(accessToken)) {
                            saveUserToken(accessToken);
                            onLogin();
                            quickLogin.quitActivity();
                            OpenInstall.reportRegister();
                        }
                    });
                }

                @Override
                public void onGetTokenError(String accessCode, String message) {
                    LogUtil.d("onGetTokenError");
                    // Without a quick login token the normal login page opens instead.
                    openLoginActivity(params);
                }
            });
        } else {
            //直接直接跳转
            openLoginActivity(params);
        }
    }

    /**
     * 跳转的登录/验证码
     *
     * @param params 附加参数
     */
    private static void openLoginActivity(Map<String, Object> params) {
        // A caller's map is changed by the put below, and a null one is replaced with a new map.
        if (params == null)
            params = new HashMap<>();
        // The login page is started from the application context rather than an activity, so
        // Android needs the new task flag.
        params.put("intentFlag", Intent.FLAG_ACTIVITY_NEW_TASK);
        Router.Companion.getInstance().startActivity(OtherMissApplication.context, "com.jalrira.base.activity.login.LoginActivity", params);
    }

    /**
     * 预登陆
     */
    public static void prefetchNumber(QuickLogin quickLogin) {
        // On success the instance is stored back into the Constant holder, and on error nothing
        // happens.
        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                OtherMissApplication.Constant.setQuickLogin(quickLogin);
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
            }
        });
    }
}
