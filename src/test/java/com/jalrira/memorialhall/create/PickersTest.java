/*
 * Tests the wheel popups for burial form, burial area, burial place and cause of death on the
 * create screen, then checks what the server stores for them. roll fakes a vertical drag on a
 * WheelPicker, and pick opens a row's popup, rolls it, confirms and returns the row, whose shown
 * text the CreateMemorialTest helpers read. Popup content is reached through
 * CreateMemorialTest.popup, so each step reads the popup that its own click just opened. The hall
 * is also saved again from edit mode, to show that the stored values survive a round trip.
 */
package com.jalrira.memorialhall.create;

import static com.jalrira.memorialhall.create.CreateMemorialTest.open;
import static com.jalrira.memorialhall.create.CreateMemorialTest.popup;
import static com.jalrira.memorialhall.create.CreateMemorialTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import com.jalrira.TestBackend;
import com.jalrira.base.data.Bgpics;
import com.jalrira.base.memorial.MemorialPeople;
import com.jalrira.base.widget.calendar.CalendarView;
import com.jalrira.base.widget.calendar.WheelAreaPicker;
import com.jalrira.base.widget.calendar.WheelPicker;
import com.jalrira.memorialhall.R;
import com.jalrira.memorialhall.view.DeceasedInformation;
import java.time.LocalDate;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Job 24: the wheels and popups a deceased's burial form, place, position and cause of death are picked with. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /** Drags the wheel up by the given number of rows and lets go. */
    static void roll(WheelPicker w, int rows) {
        // Treats the wheel as five rows tall and starts the drag from its middle. For example, a
        // height of 500 gives rows of 100, so roll(w, 2) drags from y 250 up to y 50 and moves the
        // selection forward two items.
        w.measure(0, 0);
        w.layout(0, 0, 600, w.getMeasuredHeight());
        float row = w.getMeasuredHeight() / 5f, y = w.getMeasuredHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y - rows * row, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y - rows * row, 0));
    }

    static View pick(DeceasedInformation d, int row, int rows) {
        d.findViewById(row).performClick();
        View c = popup().getContentView();
        roll(c.findViewById(R.id.wp_picker), rows);
        c.findViewById(R.id.tv_confirm).performClick();
        return d.findViewById(row);
    }

    @Test
    public void burialFormPlacePositionAndCauseAreKeptWithTheHall() throws Exception {
        TestBackend.login("13922009101");
        CreateMemorialActivity a = open(new Intent());
        DeceasedInformation d = a.findViewById(R.id.di_individual);
        CreateMemorialTest.person(d, "卫东", "1945-02-03", "2015-06-07");

        d.findViewById(R.id.il_burial).performClick();
        // Four burial forms are offered; rolling one row from the first selects the second.
        assertEquals(List.of("殡仪馆寄存", "公墓安葬", "海葬", "树葬"), ((WheelPicker) popup().getContentView().findViewById(R.id.wp_picker)).getData());
        assertEquals("公墓安葬", text(pick(d, R.id.il_burial, 1)));

        d.findViewById(R.id.il_burial_area).performClick();
        View c = popup().getContentView();
        WheelAreaPicker area = c.findViewById(R.id.wp_picker);
        // Children 0, 1 and 2 of the area picker are the province, city and district wheels.
        // Rolling the province wheel changes the city wheel's list, and the confirmed text joins
        // the three chosen names.
        roll((WheelPicker) area.getChildAt(0), 1);
        assertEquals(List.of("广州市", "深圳市"), ((WheelPicker) area.getChildAt(1)).getData());
        roll((WheelPicker) area.getChildAt(2), 1);
        c.findViewById(R.id.tv_confirm).performClick();
        assertEquals("广东省广州市天河区", text(d.findViewById(R.id.il_burial_area)));

        d.findViewById(R.id.il_burial_address).performClick();
        // The list of burial places depends on the area chosen just before it.
        assertEquals(List.of("天河区松园公墓"), ((WheelPicker) popup().getContentView().findViewById(R.id.wp_picker)).getData());
        assertEquals("天河区松园公墓", text(pick(d, R.id.il_burial_address, 0)));
        // Rolling the cause wheel by two rows selects its third entry.
        assertEquals("意外", text(pick(d, R.id.il_die_reason, 2)));

        CreateMemorialTest.themeAndMusic(a, Bgpics.S0008);
        a.findViewById(R.id.tv_create).performClick();
        TestBackend.settle(1500);
        MemorialPeople hall = Server.detail(Shadows.shadowOf(a).getResultIntent().getIntExtra("create_status", 0));
        // The server stores codes and ids, not the labels shown: form code, area id, place id and
        // cause code.
        assertEquals("cemetery", hall.getPersons().get(0).getBury_form());
        assertEquals(Integer.valueOf(440106), hall.getPersons().get(0).getBury_areaid());
        assertEquals("P002", hall.getPersons().get(0).getBury_pos_id());
        assertEquals("accident", hall.getPersons().get(0).getDeath_cause());

        // Saving the hall again from its edit screen keeps the position.
        open(new Intent().putExtra("memorialInfo", hall)).findViewById(R.id.tv_create).performClick();
        TestBackend.settle(1500);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("P002", Server.detail(hall.getId()).getPersons().get(0).getBury_pos_id());
        assertEquals(Integer.valueOf(440106), Server.detail(hall.getId()).getPersons().get(0).getBury_areaid());
    }

    @Test
    public void aBirthDateAfterTodayIsRefused() throws Exception {
        TestBackend.login("13922009102");
        DeceasedInformation d = open(new Intent()).findViewById(R.id.di_individual);
        d.findViewById(R.id.il_date_born).performClick();
        PopupWindow p = popup();
        ((CalendarView) p.getContentView().findViewById(R.id.calendar)).setDate(LocalDate.now().plusYears(1) + "");
        p.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("出生日期不得大于今天", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isShowing());
        assertEquals("请选择出生日期", text(d.findViewById(R.id.il_date_born)));
    }
}
