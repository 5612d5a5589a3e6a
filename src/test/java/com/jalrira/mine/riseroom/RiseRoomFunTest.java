/*
 * Walks the rise screen from choosing an occasion to handing off to the confirm step. Each test
 * creates a hall and sets the rise_room_tip flag in Hawk before building the screen. The birthday
 * test drains what the screen starts on opening and then feeds back a text from the input screen.
 * It then checks the extras sent to the confirm screen. The second test confirms the date picker
 * without changing it.
 */
package com.jalrira.mine.riseroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.jalrira.TestBackend;
import com.jalrira.base.InputActivity;
import com.jalrira.base.adapter.FestivalAdapter;
import com.jalrira.base.data.RisePrayType;
import com.jalrira.base.memorial.MemorialPeople;
import com.jalrira.base.roompray.BaseRoomPrayActivity;
import com.jalrira.base.util.DateUtil;
import com.jalrira.base.widget.ItemLabelView;
import com.jalrira.lightpray.PrayTestData;
import com.jalrira.mine.R;
import com.jalrira.mine.riseroom.rise.RiseRoomFunActivity;
import com.orhanobut.hawk.Hawk;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 27: rise a hall on the departed's birthday (or a festival, an anniversary, the death day). */
@RunWith(RobolectricTestRunner.class)
public class RiseRoomFunTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aBirthdayRiseTakesThePersonsBirthdayAndATextToTheConfirmStep() throws Exception {
        String me = PrayTestData.login();
        MemorialPeople hall = PrayTestData.hall(me, "冯先生");
        Hawk.put("rise_room_tip", false);
        RiseRoomFunActivity rise = Robolectric.buildActivity(RiseRoomFunActivity.class, new Intent().putExtra("memorialInfo", hall)).setup().get();
        TestBackend.settle(1000);
        // Discards whatever the screen started on opening, so the next started activity is the
        // input screen.
        shadowOf(rise).getNextStartedActivity();

        assertEquals("请填写纪念日日期", ((TextView) rise.findViewById(R.id.tv_festival_date)).getText().toString());
        rise.findViewById(R.id.tv_option).performClick();
        // Before a date is set, the option button only shows a toast.
        assertEquals("请填写纪念日日期", ShadowToast.getTextOfLatestToast());

        rise.findViewById(R.id.rb_brithday).performClick();
        // The birthday tab offers exactly one entry, taken from the hall's person.
        assertEquals(1, rise.getFestivalAdapter().getItemCount());
        rise.findViewById(R.id.cs_input).performClick();
        Intent input = shadowOf(rise).getNextStartedActivity();
        // Returns the typed text as if the input screen had finished.
        shadowOf(rise).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra(InputActivity.KEY_INPUT_CONTENT, "生日安好"));
        rise.findViewById(R.id.tv_option).performClick();
        Intent confirm = shadowOf(rise).getNextStartedActivity();
        // The message names the route that must be registered for the confirm screen to start.
        assertNotNull("route com.jalrira.mine.RiseRoomConfirmActivity (MineRouter)", confirm);
        assertEquals(BaseRoomPrayActivity.PageType.riseRoom, confirm.getSerializableExtra(BaseRoomPrayActivity.key.PAGE_TYPE));
        FestivalAdapter.FestivalData birthday = (FestivalAdapter.FestivalData) confirm.getSerializableExtra(BaseRoomPrayActivity.key.FESTIVAL_DATA);
        assertEquals(RisePrayType.birthday, birthday.getType());
        // The date is the birthday of the person in the hall PrayTestData creates.
        assertEquals("1930-01-01", birthday.getDate());
        assertEquals("生日安好", confirm.getStringExtra(BaseRoomPrayActivity.key.EXTRA_MSG));
    }

    @Test
    public void theAnniversaryTabItOpensOnLetsTheDateBePicked() throws Exception {
        String me = PrayTestData.login();
        MemorialPeople hall = PrayTestData.hall(me, "褚先生");
        Hawk.put("rise_room_tip", false);
        RiseRoomFunActivity rise = Robolectric.buildActivity(RiseRoomFunActivity.class, new Intent().putExtra("memorialInfo", hall)).setup().get();
        rise.findViewById(R.id.il_date).performClick();
        PopupWindow date = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        date.getContentView().findViewById(R.id.tv_confirm).performClick();
        // Confirming the picker untouched fills the row with today's date, in DateUtil's
        // year-month-day form.
        assertEquals(DateUtil.currentYMD(), ((ItemLabelView) rise.findViewById(R.id.il_date)).getNextText());
    }
}
