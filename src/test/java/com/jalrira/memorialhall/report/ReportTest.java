/*
 * Follows a report from an outsider's private hall: a second login, the report icon, the first
 * menu entry, then the report form. The report screen is built from the Intent the hall screen
 * tried to start, because Robolectric records started activities without running them. Submitting
 * without a reason only shows a toast, and submitting with a reason finishes the form.
 */
package com.jalrira.memorialhall.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrira.TestBackend;
import com.jalrira.memorialhall.HallData;
import com.jalrira.memorialhall.R;
import com.jalrira.memorialhall.main.MemorialMemorialMainActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 18: reporting a private hall from its report menu; a reason must be chosen. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aVisitorReportsAHallFromItsMenu() throws Exception {
        HallData.login();
        int hall = HallData.createHall("冯一", "");
        // Logging in again after creating the hall makes the viewer someone other than its
        // creator, which is what makes the report icon appear.
        HallData.login();
        MemorialMemorialMainActivity a = HallData.open(hall, "private");
        View menu = a.findViewById(R.id.iv_report);
        assertEquals(View.VISIBLE, menu.getVisibility());
        HallData.click(menu);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView choices = popup.getContentView().findViewById(R.id.rv_select);
        HallData.layout(choices);
        // The first menu entry must start ReportActivity; getNextStartedActivity returns that
        // Intent.
        HallData.click(choices.getChildAt(0));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();

        // No reason is chosen yet, so submit must refuse with a toast and keep the form open.
        HallData.click(report.findViewById(R.id.tv_submit));
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        RadioGroup kinds = report.findViewById(R.id.rg_kind);
        ((RadioButton) kinds.getChildAt(2)).setChecked(true);
        HallData.click(report.findViewById(R.id.tv_submit));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
    }
}
