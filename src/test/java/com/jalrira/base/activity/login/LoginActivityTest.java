/*
 * Exercises the login screen against TestBackend: asking for an SMS code, reading back the code
 * the backend recorded for that phone, and logging in. It then checks the validation messages for
 * an empty phone, unchecked terms and a wrong code, and what happens when one-click or WeChat
 * login does not complete. A new LoginActivity is built before each test, but the backend and the
 * login state kept by LoginHelper carry over between tests. Asynchronous replies are awaited by
 * polling with TestBackend.settle.
 */
package com.jalrira.base.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import com.jalrira.TestBackend;
import com.jalrira.base.LoginHelper;
import com.jalrira.base.OtherMissApplication;
import com.jalrira.network.HttpConfig;
import com.jalrira.othermiss.R;
import com.jalrira.othermiss.wxapi.WXEntryActivity;
import com.netease.nis.quicklogin.QuickLogin;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Job 1: phone and SMS-code login on the login screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Rebuilt by open() before every test, so typed fields or a disabled button from one test
     * never leak into the next.
     */
    private LoginActivity screen;

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Before
    public void open() {
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Clears the recorded toasts first, so a toast from an earlier step cannot satisfy the wait.
     * It then polls for up to 100 rounds of settle(50) and returns null if no toast appears in
     * that time.
     */
    private String toastAfter(int clickedId) throws InterruptedException {
        ShadowToast.reset();
        screen.findViewById(clickedId).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) TestBackend.settle(50);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void logsInWithThePrintedCodeAndSendsTheToken() throws Exception {
        type(R.id.et_phone, "13900000001");
        screen.findViewById(R.id.tv_get_code).performClick();
        // The object returned by start() is used to read the last code the backend issued for this
        // number. The loop waits until that code exists.
        for (int i = 0; i < 100 && TestBackend.start().lastCode("13900000001") == null; i++) TestBackend.settle(50);
        // The extra settle lets the screen react to the code reply, after which the get-code
        // button must be disabled.
        TestBackend.settle(300);
        assertFalse(screen.findViewById(R.id.tv_get_code).isEnabled());
        type(R.id.et_code, TestBackend.start().lastCode("13900000001"));
        ((CheckBox) screen.findViewById(R.id.cb_terms)).setChecked(true);
        assertEquals("登录成功", toastAfter(R.id.tv_login));
        assertTrue(LoginHelper.isLogin());
        // A successful login must also put the token into HttpConfig's shared head params as a
        // Bearer Authorization header, so later requests carry it.
        assertEquals("Bearer " + LoginHelper.getUserToken(), HttpConfig.getHeadParams().get("Authorization"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyPhoneWrongCodeAndUncheckedTermsShowTheCodesMessages() throws Exception {
        // No phone has been typed yet, so get-code is refused before any request is sent.
        assertEquals("请输入手机号", toastAfter(R.id.tv_get_code));
        type(R.id.et_phone, "13900000002");
        screen.findViewById(R.id.tv_get_code).performClick();
        for (int i = 0; i < 100 && TestBackend.start().lastCode("13900000002") == null; i++) TestBackend.settle(50);
        TestBackend.settle(300);
        String code = TestBackend.start().lastCode("13900000002");
        type(R.id.et_code, code);
        // The code is correct here, but the terms box is still unchecked, so the terms check must
        // fire first.
        assertEquals("请先阅读并同意用户协议和隐私政策", toastAfter(R.id.tv_login));
        ((CheckBox) screen.findViewById(R.id.cb_terms)).setChecked(true);
        // Always types a code that differs from the real one: "0001" if the real code is "0000",
        // otherwise "0000".
        type(R.id.et_code, code.equals("0000") ? "0001" : "0000");
        assertEquals("验证码错误", toastAfter(R.id.tv_login));
        // A rejected code must leave the user logged out.
        assertFalse(LoginHelper.isLogin());
    }

    @Test
    public void aFailedOneClickOrWeChatLoginLeavesNoDeadScreen() {
        // Clears intents queued by earlier steps, so the read below sees only what startLogin
        // opens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Putting a QuickLogin instance into the shared slot makes startLogin attempt the
        // one-click path. The finally block clears the slot so later tests do not inherit it.
        OtherMissApplication.Constant.setQuickLogin(QuickLogin.getInstance(screen, ""));
        try {
            LoginHelper.startLogin();
        } finally {
            OtherMissApplication.Constant.setQuickLogin(null);
        }
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // When the one-click attempt does not complete, startLogin must still open the SMS login
        // screen.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A WeChat authorization the user cancelled must close the entry activity rather than
        // leave it open and empty.
        entry.onResp(cancelled);
        assertTrue(entry.isFinishing());
    }
}
