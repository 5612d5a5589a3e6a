/*
 * Covers the screen that creates or edits a hall. dictionaries loads the shared dictionaries into
 * Constan before the screen is built, and open builds the screen and lets its startup requests
 * settle. person fills one DeceasedInformation panel (name, birth and death dates through the
 * calendar popup, first relationship), and themeAndMusic delivers a theme and a music choice as
 * picker results. Outcomes are checked on the server through Server, as the same logged-in
 * account; each test uses its own account, so its hall count starts at zero.
 */
package com.jalrira.memorialhall.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.jalrira.TestBackend;
import com.jalrira.base.Constan;
import com.jalrira.base.data.Bgmusics;
import com.jalrira.base.data.Bgpics;
import com.jalrira.base.memorial.MemorialPeople;
import com.jalrira.base.widget.calendar.CalendarView;
import com.jalrira.memorialhall.R;
import com.jalrira.memorialhall.view.DeceasedInformation;
import com.jalrira.network.HttpMethod;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 19-20: create a hall (single or double) or edit one; a deceased who already has a hall is warned about first. */
@RunWith(RobolectricTestRunner.class)
public class CreateMemorialTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    static void dictionaries() throws Exception {
        Constan.INSTANCE.getCommonData();
        // Polls at most 40 times, 100 ms apart (about four seconds), and stops as soon as the
        // dictionary is present. If it never arrives, the loop just ends, and later steps that
        // read Constan can fail.
        for (int i = 0; i < 40 && Constan.INSTANCE.getCommonDict() == null; i++) TestBackend.settle(100);
    }

    static CreateMemorialActivity open(Intent intent) throws Exception {
        dictionaries();
        CreateMemorialActivity a = Robolectric.buildActivity(CreateMemorialActivity.class, intent).setup().get();
        // Lets requests started during setup, such as loading an edited hall, finish before the
        // test touches the screen.
        TestBackend.settle(500);
        return a;
    }

    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Width is exactly 1080 and height at most 1920; the layout then uses the measured height, so
     * a RecyclerView creates its visible rows.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_next)).getText().toString();
    }

    /**
     * Clicking the row opens the calendar popup. setDate takes a "yyyy-MM-dd" text, and confirming
     * writes the date back to the row.
     */
    static void pickDate(DeceasedInformation d, int row, String date) {
        d.findViewById(row).performClick();
        View c = popup().getContentView();
        ((CalendarView) c.findViewById(R.id.calendar)).setDate(date);
        c.findViewById(R.id.tv_confirm).performClick();
    }

    static void person(DeceasedInformation d, String name, String born, String died) {
        ((EditText) d.findViewById(R.id.il_name).findViewById(R.id.et_next)).setText(name);
        pickDate(d, R.id.il_date_born, born);
        pickDate(d, R.id.il_date_die, died);
        d.findViewById(R.id.il_relationship).performClick();
        View c = popup().getContentView();
        RecyclerView rv = c.findViewById(R.id.rv_data);
        layout(rv);
        // Picks the first relationship entry; the edit test picks position 1 so that the value
        // actually changes.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        c.findViewById(R.id.tv_confirm).performClick();
    }

    static void themeAndMusic(CreateMemorialActivity a, Bgpics theme) {
        // Calls onActivityResult directly with request codes 23 (theme) and 24 (music) instead of
        // launching the pickers. The music is the first entry of Constan's music list, so
        // dictionaries must already be loaded.
        a.onActivityResult(23, Activity.RESULT_OK, new Intent().putExtra("key_select_theme", theme));
        Bgmusics music = Constan.INSTANCE.getBgMusics().get(0);
        a.onActivityResult(24, Activity.RESULT_OK, new Intent().putExtra("key_select_bgmusic", music));
    }

    @Test
    public void createsASingleHallThatShowsInMyHalls() throws Exception {
        TestBackend.login("13922009001");
        CreateMemorialActivity a = open(new Intent());
        assertEquals(R.id.rb_sex_male, ((RadioGroup) a.findViewById(R.id.di_individual).findViewById(R.id.rg_sex)).getCheckedRadioButtonId());
        person(a.findViewById(R.id.di_individual), "周建国", "1940-05-06", "2019-03-02");
        themeAndMusic(a, Bgpics.S0009);
        assertEquals("壮年馆", ((TextView) a.findViewById(R.id.tv_theme_name)).getText().toString());
        a.findViewById(R.id.tv_create).performClick();
        // Sleeps without running the main looper: the screen must not have finished yet, which
        // shows that closing is posted to the UI thread. It finishes only once settle runs that
        // thread.
        Thread.sleep(1500);
        assertFalse("closed off the UI thread", a.isFinishing());
        TestBackend.settle(500);

        assertTrue(a.isFinishing());
        // "create_status" carries the new hall id; 0 is the default if the extra is missing.
        int id = Shadows.shadowOf(a).getResultIntent().getIntExtra("create_status", 0);
        MemorialPeople hall = Server.detail(id);
        assertEquals("single", hall.getMh_kind());
        assertEquals("周建国", hall.getPersons().get(0).getDd_name());
        // Compares only the first ten characters, the date part, so any time that the server
        // appends is ignored.
        assertEquals("1940-05-06", hall.getPersons().get(0).getDd_birthday().substring(0, 10));
        JsonObject mine = Server.call(HttpMethod.GET, "mine/memorialHal?type=mine", null, JsonObject.class);
        // Index 0 of the user's own list must be the new hall, since this account has created no
        // other.
        assertEquals(id, mine.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void editsAHallFilledFromItsDetail() throws Exception {
        TestBackend.login("13922009002");
        int id = Server.hall("吴秀兰");
        // The "memorialInfo" extra switches the screen to edit mode. The button text changes and
        // the fields are filled from the detail; Server.hall saves gender 2, which must show as
        // the female radio.
        CreateMemorialActivity a = open(new Intent().putExtra("memorialInfo", Server.detail(id)));
        assertEquals("修改", ((TextView) a.findViewById(R.id.tv_create)).getText().toString());
        EditText name = a.findViewById(R.id.di_individual).findViewById(R.id.il_name).findViewById(R.id.et_next);
        assertEquals("吴秀兰", name.getText().toString());
        assertEquals(R.id.rb_sex_female, ((RadioGroup) a.findViewById(R.id.di_individual).findViewById(R.id.rg_sex)).getCheckedRadioButtonId());
        assertFalse(((RadioButton) a.findViewById(R.id.di_individual).findViewById(R.id.rb_sex_male)).isChecked());

        name.setText("吴秀英");
        DeceasedInformation d = a.findViewById(R.id.di_individual);
        d.findViewById(R.id.il_relationship).performClick();
        View c = popup().getContentView();
        RecyclerView rv = c.findViewById(R.id.rv_data);
        layout(rv);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        c.findViewById(R.id.tv_confirm).performClick();
        a.findViewById(R.id.tv_create).performClick();
        TestBackend.settle(1500);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("吴秀英", Server.detail(id).getPersons().get(0).getDd_name());
    }

    @Test
    public void aDoubleHallKeepsBothPeople() throws Exception {
        TestBackend.login("13922009003");
        CreateMemorialActivity a = open(new Intent());
        // Double mode needs a second person. Creating with only the first panel filled gives a
        // toast and sends nothing, and filling the second panel then lets the create go through.
        a.findViewById(R.id.rb_double).performClick();
        person(a.findViewById(R.id.di_individual), "郑国强", "1930-01-02", "2010-02-03");
        themeAndMusic(a, Bgpics.D0003);
        a.findViewById(R.id.tv_create).performClick();
        TestBackend.settle(500);
        assertEquals("请填写第二位逝者姓名", ShadowToast.getTextOfLatestToast());

        person(a.findViewById(R.id.di_double), "王淑芬", "1932-03-04", "2012-04-05");
        a.findViewById(R.id.tv_create).performClick();
        TestBackend.settle(1500);
        MemorialPeople hall = Server.detail(Shadows.shadowOf(a).getResultIntent().getIntExtra("create_status", 0));
        assertEquals("double", hall.getMh_kind());
        assertEquals("王淑芬", hall.getPersons().get(1).getDd_name());
    }

    @Test
    public void aDeceasedWithAHallIsShownBeforeCreatingAnother() throws Exception {
        TestBackend.login("13922009004");
        // Creates a hall with the same name first. Pressing create then shows a dialog listing the
        // existing hall, and the count stays at 1 until the dialog's own create button adds the
        // second hall.
        Server.hall("冯立德");
        CreateMemorialActivity a = open(new Intent());
        person(a.findViewById(R.id.di_individual), "冯立德", "1950-01-01", "2020-01-01");
        themeAndMusic(a, Bgpics.S0010);
        a.findViewById(R.id.tv_create).performClick();
        TestBackend.settle(1500);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView rv = dialog.findViewById(R.id.rv_content);
        layout(rv);
        assertEquals("冯立德", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(1, Server.myHalls());

        dialog.findViewById(R.id.tv_create).performClick();
        TestBackend.settle(1500);
        assertTrue(a.isFinishing());
        assertEquals(2, Server.myHalls());
    }

    @Test
    public void noThemeChosenOnlyWarns() throws Exception {
        TestBackend.login("13922009005");
        CreateMemorialActivity a = open(new Intent());
        person(a.findViewById(R.id.di_individual), "陈明", "1960-01-01", "2021-01-01");
        // No theme or music was delivered, so create is refused with a toast and no hall is saved.
        a.findViewById(R.id.tv_create).performClick();
        TestBackend.settle(300);
        assertEquals("请选纪念馆风格", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Server.myHalls());
    }

    @Test
    public void editingADeletedHallClosesTheScreen() throws Exception {
        TestBackend.login("13922009006");
        int id = Server.hall("褚文");
        MemorialPeople hall = Server.detail(id);
        // Deletes the hall before opening its edit screen. The screen's own lookup finds it
        // missing, shows a toast and finishes.
        Server.call(HttpMethod.DELETE, "memorialHall/delete?id=" + id, null, JsonObject.class);
        CreateMemorialActivity a = open(new Intent().putExtra("memorialInfo", hall));
        TestBackend.settle(1000);
        assertEquals("纪念馆不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
