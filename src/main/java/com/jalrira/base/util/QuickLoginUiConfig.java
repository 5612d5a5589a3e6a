/*
 * Builds the NetEase quick-login page configuration and offers fallback login paths from it.
 * getDialogUiConfig creates three extra views (a close icon, a WeChat button and a "use another
 * number" text) and attaches each through addCustomView; every one of their click handlers calls
 * toOtherLogin, which quits the quick-login page if one exists and starts the regular login flow.
 * The WeChat button also calls regToWx, which lazily creates the shared static api and keeps it
 * registered, and only then sends an authorization request through that api.
 */
package com.jalrira.base.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrira.base.LoginHelper;
import com.jalrira.base.OtherMissApplication;
import com.jalrira.base.R;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.ActivityLifecycleCallbacks;
import com.netease.nis.quicklogin.utils.LoginUiHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class QuickLoginUiConfig {

    /**
     * Shared across calls and set only by regToWx; it stays null until the first WeChat tap, which
     * is why the click handler calls regToWx before api.sendReq.
     */
    public static IWXAPI api;
    /**
     * Used both to create the API and for every registration, including the one repeated by the
     * broadcast receiver.
     */
    public static final String APP_ID="YOUR_WECHAT_APP_ID";
    /**
     * Each call creates fresh views and a fresh config from the given context, which must be able
     * to load the assets and drawables read here.
     */
    public static UnifyUiConfig getDialogUiConfig(final Context context) {

        //使用其他手机号登录
        TextView textView = new TextView(context);
        textView.setText("使用其他手机号登录");
        textView.setTextColor(Color.parseColor("#ffffff"));

        // Centered horizontally, 280dp from the top with a 50dp left margin; dpToPx converts these
        // so the spacing scales with screen density.
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvParams.topMargin = ScreenUtil.dpToPx(280);
        tvParams.leftMargin = ScreenUtil.dpToPx(50);
        //微信登录
        ImageView btnWechat = new ImageView(context);
        btnWechat.setImageResource(R.mipmap.ic_login_wechat);
        btnWechat.setScaleType(ImageView.ScaleType.FIT_XY);
        btnWechat.setBackgroundColor(Color.TRANSPARENT);
        // A 42dp square placed 550dp down, centered horizontally with a 50dp right margin.
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                ScreenUtil.dpToPx(42),
                ScreenUtil.dpToPx(42));
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnParams.topMargin = ScreenUtil.dpToPx(550);
        btnParams.rightMargin = ScreenUtil.dpToPx(50);
        //设置微信登录位置
        btnWechat.setLayoutParams(btnParams);

        ImageView imageView = new ImageView(context);

        imageView.setImageResource(R.mipmap.ic_close_quick);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);//ImageView图片适应
        imageView.setBackgroundColor(Color.TRANSPARENT);
        // Unlike the other two views, the size and margins here are raw pixels (60x60, top 30,
        // left 50) with no dpToPx call, so this icon's on-screen size changes with screen density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(60,60);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.topMargin = 30;
        layoutParams.leftMargin = 50;
        imageView.setLayoutParams(layoutParams);

        textView.setLayoutParams(tvParams);
        btnWechat.setLayoutParams(btnParams);
        // Typeface.createFromAsset throws if fonts/number_mark.otf is absent from the assets, so
        // building the config fails instead of falling back to a default font.
        return new UnifyUiConfig.Builder()
                .setStatusBarColor(android.R.color.transparent)
                .setNavigationBackgroundColor(android.R.color.transparent)
                .setNavigationTitle("一键登录/注册")
                .setBackgroundImageDrawable(context.getDrawable(R.mipmap.login_bg))
                .setNavigationTitleColor(Color.RED)
                .setNavigationBackgroundColor(Color.BLUE)
                .setNavigationIcon("yd_checkbox_checked")
                .setHideNavigation(true)//隐藏导航栏
                .setLogoIconName("ico_logo")
                .setLogoWidth(20)
                .setLogoHeight(20)
                .setLogoXOffset(10)
                .setLogoTopYOffset(15)
                .setHideLogo(false)
                .setMaskNumberColor(Color.WHITE)
                .setMaskNumberSize(40)
                .setMaskNumberTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/number_mark.otf"))
                .setMaskNumberTopYOffset(100)
                .setMaskNumberXOffset(0)
                .setSloganSize(15)
                .setSloganColor(Color.WHITE)
                .setSloganTopYOffset(150)
                .setSloganXOffset(0)
                .setLoginBtnText("本机号码一键登录")
                .setLoginBtnTextColor(Color.WHITE)
                .setLoginBtnBackgroundRes("btn_shape_login_onepass")
                .setLoginBtnWidth(291)
                .setLoginBtnHeight(47)
                .setLoginBtnTextSize(15)
                .setLoginBtnXOffset(0)
                .setLoginBtnTopYOffset(220)
                .setPrivacyTextStart("已阅读并同意")
                .setProtocolText("《服务协议》")
                .setProtocolLink("https://app.example/info/agreement")
                .setProtocol2Text("《隐私政策》")
                .setPrivacyTextEnd("")
                .setProtocol2Link("https://app.example/info/policy")
                .setPrivacyTextColor(Color.WHITE)
                .setPrivacyProtocolColor(Color.parseColor("#1DFFE2"))
                .setHidePrivacyCheckBox(false)
                .setCheckBoxGravity(Gravity.LEFT)
                .setPrivacyState(true)
                .setPrivacyMarginLeft(40)
                .setPrivacyMarginRight(40)
                .setPrivacySize(12)
                .setPrivacyBottomYOffset(50)
                .setPrivacyTextGravityCenter(true)
                .setCheckedImageDrawable(context.getDrawable(R.mipmap.ic_rb_selected))
                .setUnCheckedImageDrawable(context.getDrawable(R.mipmap.ic_rb_unselected))
                .setProtocolPageNavTitle("易盾一键登录SDK服务条款")
                .setProtocolPageNavBackIconDrawable(context.getDrawable(R.mipmap.icon_back))
                .setProtocolPageNavColor(Color.WHITE)
                .setProtocolPageNavBackIconHeight(24)
                .setProtocolPageNavBackIconWidth(12)
                .setProtocolPageNavTitleColor(Color.BLACK)
                .addCustomView(imageView, "close_btn", 0, new LoginUiHelper.CustomViewListener() {
                    //关闭按钮：切换到其他登录方式
                    @Override
                    public void onClick(Context context, View view) {
                        // The close icon does not only dismiss the page; it switches to the
                        // regular login flow.
                        toOtherLogin();
                    }
                })
                .addCustomView(btnWechat, "wechat_btn", 0, new LoginUiHelper.CustomViewListener() {
                    //添加自定义微信登录界面事件
                    @Override
                    public void onClick(Context context, View view) {
                        // Order matters: the quick-login page is quit and the regular login
                        // started first, then the WeChat API is created if needed, and only after
                        // that is the request sent, since api is null before regToWx has run.
                        toOtherLogin();
                        regToWx(context);
                        final SendAuth.Req req = new SendAuth.Req();
                        // snsapi_userinfo asks WeChat for access to the user's profile; state is
                        // returned unchanged in the WeChat response, so the receiving side can
                        // match it to this request.
                        req.scope = "snsapi_userinfo";
                        req.state = "login";
                        api.sendReq(req);

                    }
                })
                .addCustomView(textView, "textView", 0, new LoginUiHelper.CustomViewListener() {
                    //使用其他手机号登录
                    @Override
                    public void onClick(Context context, View view) {
                        toOtherLogin();
                    }
                }).setActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                    @Override
                    public void onCreate(Activity activity) {
                    }

                    @Override
                    public void onStart(Activity activity) {
                    }

                    @Override
                    public void onResume(Activity activity) {
                    }

                    @Override
                    public void onPause(Activity activity) {
                    }

                    @Override
                    public void onStop(Activity activity) {
                    }

                    @Override
                    public void onDestroy(Activity activity) {
                    }
                })
                .build(context);
    }

    /**
     * Both the API and the receiver are tied to the application context, so they outlive the
     * activity that supplied the context.
     */
    public static void regToWx(Context context) {
        // Registered once: later taps reuse the API and the receiver below.
        if (api != null) return;

        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);

        //将应用的appId注册到微信
        api.registerApp(APP_ID);

        //动态监听微信启动广播进行注册到微信
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {

            // Re-registers the app whenever WeChat broadcasts its refresh action, using the same
            // shared api and APP_ID.
            @Override
            public void onReceive(Context context, Intent intent) {

                //将该app注册到微信
                api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    //使用其他方式
    public static void toOtherLogin() {
        // When no QuickLogin instance is available, no page is quit and only the regular login is
        // started.
        QuickLogin quickLogin = OtherMissApplication.Constant.getQuickLogin();

        if (null != quickLogin) {
            quickLogin.quitActivity();
        }

        LoginHelper.startLogin(true);
    }


}
