/*
 * Robolectric tests for FeedbackActivity. The content and phone fields are filled and submit is
 * clicked; the latest toast and the finishing state show whether the feedback was sent or refused.
 */
package com.jalrira.mine.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.jalrira.TestBackend;
import com.jalrira.mine.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 48: feedback, opened from the settings screen's suggestion row. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        TestBackend.login("13812300001");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        ((EditText) a.findViewById(R.id.et_phone)).setText("13812300001");
        // The submit goes to the backend; after it answers, a success toast shows and the screen
        // finishes.
        a.findViewById(R.id.tv_submit).performClick();
        TestBackend.settle(1000);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void blankContentIsRefusedBeforeSending() throws Exception {
        // No login happens here, because the check runs before any request is made.
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText("   ");
        ((EditText) a.findViewById(R.id.et_phone)).setText("13812300002");
        // Content of only spaces counts as empty, so a toast asks for content and the screen stays
        // open.
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
