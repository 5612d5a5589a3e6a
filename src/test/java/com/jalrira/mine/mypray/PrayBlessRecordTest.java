/*
 * Robolectric tests for PrayBlessRecordActivity and RiseRoomDetailActivity. PrayTestData logs
 * users in, creates a hall and records blessings on it. The records screen is opened with the hall
 * as its memorialInfo extra, and its list is checked before and after the lamp button starts
 * LightsPrayActivity and a result comes back. The detail test converts the backend's first
 * blessing record into PrayData with Gson and opens it as a light-prayer page.
 */
package com.jalrira.mine.mypray;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrira.TestBackend;
import com.jalrira.base.data.PrayData;
import com.jalrira.base.memorial.MemorialPeople;
import com.jalrira.base.roompray.BaseRoomPrayActivity;
import com.jalrira.lightpray.LightsPrayActivity;
import com.jalrira.lightpray.PrayTestData;
import com.jalrira.mine.R;
import com.jalrira.mine.mypray.record.PrayBlessRecordActivity;
import com.jalrira.mine.riseroom.detail.RiseRoomDetailActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 32 (a hall's blessing records, new blessings from its lamp button) and 33 (a blessing's detail). */
@RunWith(RobolectricTestRunner.class)
public class PrayBlessRecordTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theHallListsItsBlessingsAndReloadsAfterANewLamp() throws Exception {
        // There are two separate logins. The hall belongs to the second account, and both accounts
        // record a blessing on it, so the list holds entries from two users.
        String visitor = PrayTestData.login();
        String me = PrayTestData.login();
        MemorialPeople hall = PrayTestData.hall(me, "何先生");
        PrayTestData.record(visitor, "blessings", hall.getId(), "care", "挂念");
        PrayTestData.record(me, "blessings", hall.getId(), "wish", "心愿");

        Intent extras = new Intent().putExtra("create", true).putExtra("memorialInfo", hall);
        PrayBlessRecordActivity records = Robolectric.buildActivity(PrayBlessRecordActivity.class, extras).setup().get();
        TestBackend.settle(1500);
        assertEquals("祈福记录", records.getTitleText());
        // The records screen loads both blessings, whoever made them.
        assertEquals(2, records.getContentListData().size());
        RecyclerView rv = records.getRvContent();
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        String myName = PrayTestData.user(me).get("nickname").getAsString();
        // Row 0 is the owner's blessing, the one recorded after the visitor's, and its text is
        // built from the backend nickname and the hall's name.
        assertEquals(myName + "为何先生祈福", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content)).getText().toString());

        // The lamp button is taken as the last child of the parent layout, so a view added after
        // it would break this lookup.
        View lamp = records.getRlParent().getChildAt(records.getRlParent().getChildCount() - 1);
        lamp.performClick();
        Intent light = shadowOf(records).getNextStartedActivity();
        assertEquals(LightsPrayActivity.class.getName(), light.getComponent().getClassName());
        assertEquals(hall.getId(), ((MemorialPeople) light.getSerializableExtra("memorialInfo")).getId());
        // A third blessing is recorded on the backend before the result arrives. The count
        // reaching 3 therefore proves that the list reloaded on RESULT_OK with rise_result set to
        // true.
        PrayTestData.record(me, "blessings", hall.getId(), "festival", "节安");
        shadowOf(records).receiveResult(light, Activity.RESULT_OK, new Intent().putExtra("rise_result", true));
        TestBackend.settle(1500);
        assertEquals(3, records.getContentListData().size());
    }

    @Test
    public void aBlessingOpensToItsDetail() throws Exception {
        String me = PrayTestData.login();
        MemorialPeople hall = PrayTestData.hall(me, "林先生");
        PrayTestData.record(me, "blessings", hall.getId(), "care", "平安");
        PrayData blessing = new com.google.gson.Gson().fromJson(
                PrayTestData.records(me, "blessings", hall.getId()).getAsJsonArray("data").get(0), PrayData.class);

        // Opened with the lightPray page type and the blessing data; the detail shows the hall's
        // name and the blessing text, and its audio row is hidden.
        Intent tapped = new Intent().putExtra("rise_pray", BaseRoomPrayActivity.PageType.lightPray).putExtra("rise_pray_data", blessing);
        RiseRoomDetailActivity detail = Robolectric.buildActivity(RiseRoomDetailActivity.class, tapped).setup().get();
        assertEquals("林先生", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("平安", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_audio).getVisibility());
    }
}
