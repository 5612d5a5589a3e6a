/*
 * Drives three navigation paths under Robolectric, with the test backend started once for the
 * class. The first path is the router opening the text input screen with content, title and limit
 * extras. The second is that screen trimming, returning or refusing what is typed. The third is
 * the login entry helper. Each input test goes through open(), so it relies on the router firing
 * exactly one intent that targets InputActivity.
 */
package com.jalrira.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.jalrira.TestBackend;
import com.jalrira.router.Router;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** BaseRouter paths: job 41, the generic text input opened with the extras its callers send, and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseRouteTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /**
     * Starts the route from a bare host activity and reads the intent the router fired from that
     * host's shadow. It checks the target class before building the screen from that intent, so a
     * wrong route fails here rather than later.
     */
    private static InputActivity open(Activity from, int limit) {
        Map<String, Object> extras = new LinkedHashMap<>();
        extras.put(InputActivity.KEY_INPUT_CONTENT, "");
        extras.put(InputActivity.KEY_INPUT_TITLE, "寄一份");
        extras.put(InputActivity.KEY_INPUT_LIMIT, limit);
        // The route is named by a class-name string and request code 331. Only the resulting
        // component is checked, not the code.
        Router.Companion.getInstance().startActivityForResult(from, "com.jalrira.base.InputActivity", extras, 331);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so the views exist before the test types or
        // clicks.
        return Robolectric.buildActivity(InputActivity.class, started).setup().get();
    }

    @Test
    public void theTextIsCutAtTheLimitAndReturned() {
        InputActivity a = open(Robolectric.buildActivity(Activity.class).setup().get(), 5);
        assertEquals("寄一份", a.getBtTitle().getTitle().toString());
        ((EditText) a.findViewById(R.id.et_content)).setText("愿您安息长眠");
        assertEquals("最多可输入5个字符", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_confirm).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("愿您安息长", shadowOf(a).getResultIntent().getStringExtra(InputActivity.KEY_INPUT_CONTENT));
    }

    @Test
    public void anEmptyTextIsRefused() {
        // The content extra is an empty string and nothing is typed, so confirm must refuse with a
        // toast and leave the screen open.
        InputActivity a = open(Robolectric.buildActivity(Activity.class).setup().get(), 500);
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void startLoginOpensTheLoginScreen() {
        LoginHelper.startLogin();
        // startLogin takes no activity, so the intent it starts is read from the application's
        // shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.jalrira.base.activity.login.LoginActivity", started.getComponent().getClassName());
    }
}
