/*
 * Runs the confirm step of a blessing or a hall rise against the backend. open() builds the screen
 * with the same extras the earlier screens send, and then waits for fees and cards to load. Each
 * test compares the user's points, cards or records before and after tapping start. This shows
 * whether the points were charged, a card was used, or the server refused.
 */
package com.jalrira.mine.riseroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrira.TestBackend;
import com.jalrira.base.adapter.FestivalAdapter;
import com.jalrira.base.data.CouponData;
import com.jalrira.base.data.RisePrayType;
import com.jalrira.base.memorial.MemorialPeople;
import com.jalrira.base.roompray.BaseRoomPrayActivity;
import com.jalrira.base.roompray.BaseRoomPrayActivity.PageType;
import com.jalrira.lightpray.PrayTestData;
import com.jalrira.mine.R;
import com.jalrira.mine.riseroom.confirm.RiseRoomConfirmActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 28: confirm a blessing or a rise and pay it with blessing points or a card. */
@RunWith(RobolectricTestRunner.class)
public class RiseRoomConfirmTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aBlessingIsPaidFromBlessingPointsAndKept() throws Exception {
        String me = PrayTestData.login();
        MemorialPeople hall = PrayTestData.hall(me, "王先生");
        // Points are taken before the screen opens, so the drop can be checked against the fee.
        int before = points(me);
        RiseRoomConfirmActivity confirm = open(PageType.lightPray, hall, new FestivalAdapter.FestivalData(RisePrayType.festival, "清明节", "4月4日", "2030-04-04", true));
        // A blessing costs 20 and the new account has no cards.
        assertEquals("20", text(confirm, R.id.tv_fee));
        assertEquals(" 暂无可用", text(confirm, R.id.tv_has_card));
        confirm.findViewById(R.id.tv_start).performClick();
        TestBackend.settle(1500);

        assertTrue(confirm.isFinishing());
        assertTrue(shadowOf(confirm).getResultIntent().getBooleanExtra("rise_result", false));
        // The blessing finishes the screen with rise_result true and takes exactly the fee. For
        // example, 100 points before leaves 80.
        assertEquals(before - 20, points(me));
        // The new hall has only this record, so the first entry is the one just saved.
        JsonObject kept = PrayTestData.records(me, "blessings", hall.getId()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("festival", kept.get("bless_kind").getAsString());
        assertEquals("2030-04-04", kept.get("start_date").getAsString());
        // The message comes from the EXTRA_MSG passed to the screen.
        assertEquals("愿安", kept.get("text_msg").getAsString());
    }

    @Test
    public void aRiseIsPaidWithTheChosenCardAndLeavesThePoints() throws Exception {
        String me = PrayTestData.login();
        MemorialPeople hall = PrayTestData.hall(me, "李先生");
        // Converts a code into one rise card before the screen opens, so the screen counts one
        // usable card.
        PrayTestData.call(me, "POST", "/api/v1/item/convert?convert_code=UPHALL002");
        int before = points(me);
        RiseRoomConfirmActivity confirm = open(PageType.riseRoom, hall, new FestivalAdapter.FestivalData(RisePrayType.birthday, "生日", "", "2031-01-01", true));
        assertEquals("50", text(confirm, R.id.tv_fee));
        assertEquals("1张升馆券可用", text(confirm, R.id.tv_has_card));
        CouponData card = new Gson().fromJson(PrayTestData.call(me, "GET", "/api/v1/mine/items?type=cards&kind=uphall").getAsJsonArray().get(0), CouponData.class);
        // Request code 33 stands for the card chooser's return, carrying the first uphall card.
        shadowOf(confirm).callOnActivityResult(33, Activity.RESULT_OK, new Intent().putExtra("coupon_data", card));
        assertEquals("已选择1张升馆券", text(confirm, R.id.tv_has_card));
        confirm.findViewById(R.id.tv_start).performClick();
        TestBackend.settle(1500);

        assertTrue(confirm.isFinishing());
        assertEquals(before, points(me));
        // Paying with the card leaves the points as they were and uses the card up.
        assertEquals(0, PrayTestData.call(me, "GET", "/api/v1/mine/items?type=cards&kind=uphall").getAsJsonArray().size());
        assertEquals("birthday", PrayTestData.records(me, "uplogs", hall.getId()).getAsJsonArray("data").get(0).getAsJsonObject().get("up_tags").getAsString());
    }

    @Test
    public void withoutEnoughPointsTheServersRefusalIsShownAndNothingIsKept() throws Exception {
        String me = PrayTestData.login();
        MemorialPeople hall = PrayTestData.hall(me, "赵先生");
        while (points(me) >= 50) PrayTestData.record(me, "uplogs", hall.getId(), "death", "x");
        // The record total is taken before the attempt, so the test can show that nothing was
        // added.
        int kept = PrayTestData.records(me, "uplogs", hall.getId()).get("total").getAsInt();
        RiseRoomConfirmActivity confirm = open(PageType.riseRoom, hall, new FestivalAdapter.FestivalData(RisePrayType.death, "祭日", "", "2031-01-01", true));
        confirm.findViewById(R.id.tv_start).performClick();
        TestBackend.settle(1500);

        assertEquals("福气值不足", ShadowToast.getTextOfLatestToast());
        // On refusal the server's message is toasted and the screen stays open.
        assertFalse(confirm.isFinishing());
        assertEquals(kept, PrayTestData.records(me, "uplogs", hall.getId()).get("total").getAsInt());
    }

    /** Opens the confirm step with the extras the prayer and rise screens send. */
    private static RiseRoomConfirmActivity open(PageType type, MemorialPeople hall, FestivalAdapter.FestivalData festival) throws Exception {
        // The hall goes under the literal key memorialInfo, and the voice extra is empty.
        Intent extras = new Intent().putExtra(BaseRoomPrayActivity.key.PAGE_TYPE, type).putExtra("memorialInfo", hall)
                .putExtra(BaseRoomPrayActivity.key.FESTIVAL_DATA, festival).putExtra(BaseRoomPrayActivity.key.EXTRA_VOICE, "")
                .putExtra(BaseRoomPrayActivity.key.EXTRA_MSG, "愿安");
        RiseRoomConfirmActivity confirm = Robolectric.buildActivity(RiseRoomConfirmActivity.class, extras).setup().get();
        // Waits for the fee and card count to load before returning.
        TestBackend.settle(1000);
        return confirm;
    }

    private static int points(String token) throws Exception {
        JsonObject u = PrayTestData.user(token);
        // Spendable points are the sum of gifted and bought points.
        return u.get("gift_bless").getAsInt() + u.get("buy_bless").getAsInt();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
