/*
 * Checks the rise-record list and a rise's detail screen against the shared test backend, which
 * the class starts once before any test. Each test seeds its own user and hall through
 * PrayTestData and posts rises to the uplogs endpoint before it builds a screen. open passes the
 * extras the list expects, then settles for 1.5 s so the list's reply has arrived before anything
 * is read. Row views are read only after the RecyclerView has been measured and laid out by hand.
 */
package com.jalrira.mine.riseroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrira.TestBackend;
import com.jalrira.base.data.RiseRoomData;
import com.jalrira.base.memorial.MemorialPeople;
import com.jalrira.base.roompray.BaseRoomPrayActivity;
import com.jalrira.lightpray.PrayTestData;
import com.jalrira.mine.R;
import com.jalrira.mine.riseroom.detail.RiseRoomDetailActivity;
import com.jalrira.mine.riseroom.record.RiseRoomRecordActivity;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Jobs 31 (a hall's rise records and waiting rises, with countdowns) and 33 (a rise's detail with its voice). */
@RunWith(RobolectricTestRunner.class)
public class RiseRoomRecordTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theHallListsItsRisesWithCountdownsAndTheWaitingOnes() throws Exception {
        String me = PrayTestData.login();
        MemorialPeople hall = PrayTestData.hall(me, "孙先生");
        PrayTestData.record(me, "uplogs", hall.getId(), "birthday", "生日快乐");
        // A second rise, tagged death, whose start date is three days after today; it has not
        // begun, which is why the waiting list below holds only it while the full list holds two
        // rows.
        PrayTestData.call(me, "POST", "/api/v1/memorialHall/uplogs?mh_id=" + hall.getId() + "&up_tags=death&start_date=" + LocalDate.now().plusDays(3));

        RiseRoomRecordActivity records = open(hall, false);
        assertEquals("升馆记录", records.getTitleText());
        assertEquals(2, records.getContentListData().size());
        RecyclerView rv = records.getRvContent();
        // The RecyclerView gets no layout pass here by itself, and
        // findViewHolderForAdapterPosition gives null for rows never bound, so measure and a
        // 1080×1920 layout must come before any row is read.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertEquals("距升馆开始", flag(rv, 0));
        assertEquals("距升馆结束", flag(rv, 1));
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.it_time).getVisibility());

        // With wait set to true the same screen lists only rises still to come, and retitles
        // itself.
        RiseRoomRecordActivity waiting = open(hall, true);
        assertEquals("待升馆", waiting.getTitleText());
        assertEquals(1, waiting.getContentListData().size());
        assertEquals("death", waiting.getContentListData().get(0).getUp_tags().getValue());
    }

    @Test
    public void aRiseOpensToItsDetailAndPlaysItsVoice() throws Exception {
        String me = PrayTestData.login();
        MemorialPeople hall = PrayTestData.hall(me, "钱先生");
        String voice = TestBackend.start().baseUrl() + "/static/voice.wav";
        PrayTestData.call(me, "POST", "/api/v1/memorialHall/uplogs?mh_id=" + hall.getId() + "&up_tags=anniversary&text_msg=" + URLEncoder.encode("常念", StandardCharsets.UTF_8) + "&voice_msg=" + voice);
        // Registers the voice file with Robolectric's media player as 7000 ms long with no
        // preparation delay; the detail shows the length in whole seconds, hence the expected 7.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(7000, 0));
        // The hall is new, so its single rise is row 0.
        RiseRoomData rise = open(hall, false).getContentListData().get(0);

        // Builds the intent a tapped row would send: the page type plus the rise itself under
        // rise_pray_data.
        Intent tapped = new Intent().putExtra("rise_pray", BaseRoomPrayActivity.PageType.riseRoom).putExtra("rise_pray_data", rise);
        RiseRoomDetailActivity detail = Robolectric.buildActivity(RiseRoomDetailActivity.class, tapped).setup().get();
        assertEquals("钱先生", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("常念", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("7", ((TextView) detail.findViewById(R.id.tv_audio)).getText().toString());
        // Tapping the audio row starts playback, which shows as the voice icon's frame animation
        // running.
        detail.findViewById(R.id.ll_audio).performClick();
        assertTrue(((AnimationDrawable) ((ImageView) detail.findViewById(R.id.iv_voice)).getDrawable()).isRunning());
    }

    @Test
    public void aDetailOpenedWithoutItsRiseCanBePausedAndLeft() {
        Intent tapped = new Intent().putExtra("rise_pray", BaseRoomPrayActivity.PageType.riseRoom);
        // Only the page type is passed, so the screen has no rise; the test checks that it still
        // runs through pause, stop and destroy without throwing.
        RiseRoomDetailActivity detail = Robolectric.buildActivity(RiseRoomDetailActivity.class, tapped).setup().pause().stop().destroy().get();
        assertTrue(detail.isDestroyed());
    }

    @Test
    public void withoutAHallIdTheListSaysSoAndLoadsNothing() {
        // No extras at all, so there is no hall id: the screen shows a toast and loads nothing.
        RiseRoomRecordActivity records = Robolectric.buildActivity(RiseRoomRecordActivity.class).setup().get();
        assertEquals("获取纪念馆id失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, records.getContentListData().size());
    }

    /** Opens the records as the hall screen does for its owner. */
    private static RiseRoomRecordActivity open(MemorialPeople hall, boolean wait) throws Exception {
        // create and memorialInfo are passed as the hall screen passes them; wait picks the full
        // record list or the waiting list.
        Intent extras = new Intent().putExtra("memorialId", hall.getId()).putExtra("create", true).putExtra("wait", wait).putExtra("memorialInfo", hall);
        RiseRoomRecordActivity records = Robolectric.buildActivity(RiseRoomRecordActivity.class, extras).setup().get();
        TestBackend.settle(1500);
        return records;
    }

    private static String flag(RecyclerView rv, int row) {
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_time_flag)).getText().toString();
    }
}
