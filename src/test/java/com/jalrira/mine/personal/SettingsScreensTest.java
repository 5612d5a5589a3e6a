/*
 * Checks the customer service and about screens, then the cancel-account screen reached by its
 * route key. Customer service waits for the common dictionary, as the personal information tests
 * do, and reads the working hours shown. The about screen loads its rows from the backend, and
 * only some rows start a web screen. The cancel-account test starts the screen through the router
 * from a bare activity and taps its button.
 */
package com.jalrira.mine.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrira.TestBackend;
import com.jalrira.base.Constan;
import com.jalrira.mine.AboutUSActivity;
import com.jalrira.mine.CustomerServiceActivity;
import com.jalrira.mine.R;
import com.jalrira.mine.cancel_account.CancelAccountActivity;
import com.jalrira.router.Router;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 49, 50, 51: customer service and about us (rows of the settings screen) and the unreached cancel-account screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void customerServiceShowsTheServedWorkingHours() throws Exception {
        Constan.INSTANCE.sendCommonRequest("all");
        // Polls at most 100 times at 50 ms for the dictionary the working hours are read from.
        for (int i = 0; i < 100 && Constan.INSTANCE.getCommonDict() == null; i++) TestBackend.settle(50);
        CustomerServiceActivity a = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        assertEquals("工作时间：09:00-18:00", ((TextView) a.findViewById(R.id.tv_work_time)).getText().toString());
    }

    @Test
    public void aboutListsTheServedRowsAndOpensOnlyTheOnesThatJump() throws Exception {
        AboutUSActivity a = Robolectric.buildActivity(AboutUSActivity.class).setup().get();
        // Gives the about screen time to load its name and rows from the backend.
        TestBackend.settle(1000);
        assertEquals("纪念馆1.2.0", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        RecyclerView rows = a.findViewById(R.id.rv_list);
        // Three rows are served; row 1 carries the privacy-policy label.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("隐私政策", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString());

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals("com.jalrira.base.activity.WebViewActivity", web.getComponent().getClassName());
        // Row 0 opens the web screen with the agreement address under the backend's base URL in
        // its web_url extra.
        assertEquals(TestBackend.start().baseUrl() + "/info/agreement", web.getStringExtra("web_url"));
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Row 2 starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theCancelAccountScreenOpensByItsOldKeyAndItsButtonDoesNothing() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The old route key still resolves to CancelAccountActivity.
        Router.Companion.getInstance().startActivity(from, "com.jalrira.mine.personalpage.com.mcy.mine.cancel_account");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(CancelAccountActivity.class.getName(), started.getComponent().getClassName());
        CancelAccountActivity a = Robolectric.buildActivity(CancelAccountActivity.class, started).setup().get();
        a.findViewById(R.id.bt_next).performClick();
        // The button shows no popup and leaves the screen open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(a.isFinishing());
    }
}
