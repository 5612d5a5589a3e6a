/*
 * Exercises the prayer-lamp screen from start to finish: the rules overlay that opens on entry,
 * choosing a hall through the select screen, entering text through the input screen, recording
 * voice from a scripted microphone, and handing off to the confirm screen. Users and halls come
 * from PrayTestData, and most tests set the Hawk key pray_tip to false to skip the overlay.
 * Recording and storage permissions are granted before each test, and the microphone source is
 * cleared after each one. Started activities never run by themselves: each Intent is taken from
 * the shadow and then either built by hand or answered with receiveResult.
 */
package com.jalrira.lightpray;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrira.TestBackend;
import com.jalrira.base.InputActivity;
import com.jalrira.base.R;
import com.jalrira.base.adapter.FestivalAdapter;
import com.jalrira.base.data.RisePrayType;
import com.jalrira.base.memorial.MemorialPeople;
import com.jalrira.base.roompray.BaseRoomPrayActivity;
import com.jalrira.base.roompray.OpreationExplainActivity;
import com.jalrira.base.util.DateUtil;
import com.jalrira.base.widget.ItemLabelView;
import com.jalrira.selectmemorial.SelectMemorialActivity;
import com.orhanobut.hawk.Hawk;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 26 (light a prayer lamp), 29 (rules overlay on the first visit) and 30 (choose my hall). */
@RunWith(RobolectricTestRunner.class)
public class LightsPrayTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Before
    public void permissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void microphone() {
        // Clears the scripted microphone source so the next test's recorder does not read from
        // this test's byte pattern.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void theRulesShowOnEachVisitUntilTheUserTicksDoNotShowAgain() throws Exception {
        PrayTestData.login();
        LightsPrayActivity pray = Robolectric.buildActivity(LightsPrayActivity.class).setup().get();
        Intent rules = shadowOf(pray).getNextStartedActivity();
        assertEquals(OpreationExplainActivity.class.getName(), rules.getComponent().getClassName());
        // The page type travels under the extra named image_url, and the assertion pins that key
        // as it stands.
        assertEquals(BaseRoomPrayActivity.PageType.lightPray, rules.getSerializableExtra("image_url"));

        OpreationExplainActivity explain = Robolectric.buildActivity(OpreationExplainActivity.class, rules).setup().get();
        // Back is swallowed while the overlay is up, so the activity must still be running
        // afterwards.
        explain.onBackPressed();
        assertFalse(explain.isFinishing());
        ((CheckBox) explain.findViewById(R.id.cb_no_show)).setChecked(true);
        // The overlay finishes only after the box is ticked and enter is pressed. The ticked state
        // is what the next visit reads.
        explain.findViewById(R.id.tv_into).performClick();
        assertTrue(explain.isFinishing());

        LightsPrayActivity again = Robolectric.buildActivity(LightsPrayActivity.class).setup().get();
        // A second visit starts no activity, showing the choice was kept across activity
        // instances.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aLampTakesMyHallAKindATextAndAHeldVoiceToTheConfirmStep() throws Exception {
        String me = PrayTestData.login();
        MemorialPeople zhou = PrayTestData.hall(me, "周先生");
        PrayTestData.hall(me, "吴先生");
        // Skips the rules overlay, so the first activity started on tapping the hall row is the
        // picker.
        Hawk.put("pray_tip", false);
        LightsPrayActivity pray = Robolectric.buildActivity(LightsPrayActivity.class).setup().get();
        TestBackend.settle(1000);

        pray.findViewById(R.id.il_memorial).performClick();
        Intent pick = shadowOf(pray).getNextStartedActivity();
        SelectMemorialActivity select = Robolectric.buildActivity(SelectMemorialActivity.class, pick).setup().get();
        TestBackend.settle(1000);
        // Both of this user's halls are listed. Pressing confirm with none selected only shows a
        // toast.
        assertEquals(2, select.getContentListData().size());
        TextView ok = bottomButton(select.getRlParent());
        ok.performClick();
        assertEquals("请选择一个纪念馆", ShadowToast.getTextOfLatestToast());
        RecyclerView halls = select.getRvContent();
        // The list is measured and laid out by hand so that view holders exist. The row is chosen
        // by id because the server's order is not assumed.
        halls.measure(0, 0);
        halls.layout(0, 0, 1080, 1920);
        int row = select.getContentListData().get(0).getId() == zhou.getId() ? 0 : 1;
        halls.findViewHolderForAdapterPosition(row).itemView.performClick();
        ok.performClick();
        assertTrue(select.isFinishing());
        // The select screen's result Intent is passed back to the prayer screen, which then shows
        // the chosen hall's person name.
        shadowOf(pray).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("周先生", ((ItemLabelView) pray.findViewById(R.id.il_memorial)).getNextText());

        // The festival kind is chosen before opening the text input, whose result supplies the
        // message.
        pray.findViewById(R.id.rb_festival).performClick();
        pray.findViewById(R.id.cs_input).performClick();
        Intent input = shadowOf(pray).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), input.getComponent().getClassName());
        shadowOf(pray).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra(InputActivity.KEY_INPUT_CONTENT, "清明安康"));

        // Six seconds of voice is more than the five-second minimum that the care-lamp test
        // checks.
        byte[] voice = holdToRecord(pray, 6);
        String voiceUrl = pray.getPresenter().getVoiceUrl();
        // The uploaded voice is fetched back from its URL and checked as WAV: it must start with
        // RIFF, and after the 44-byte header its bytes must equal the start of what the microphone
        // was fed. For example, a file of 44 + 192000 bytes must match the first 192000 fed bytes
        // exactly.
        try (InputStream in = new URL(voiceUrl).openStream()) {
            byte[] wav = in.readAllBytes();
            assertEquals("RIFF", new String(wav, 0, 4));
            assertTrue(wav.length > 44);
            assertArrayEquals(Arrays.copyOf(voice, wav.length - 44), Arrays.copyOfRange(wav, 44, wav.length));
        }
        pray.findViewById(R.id.tv_option).performClick();
        Intent confirm = shadowOf(pray).getNextStartedActivity();
        // If no activity was started, the failure message names the route expected to resolve the
        // confirm screen.
        assertNotNull("route com.jalrira.mine.RiseRoomConfirmActivity (MineRouter)", confirm);
        assertEquals("com.jalrira.mine.riseroom.confirm.RiseRoomConfirmActivity", confirm.getComponent().getClassName());
        assertEquals(BaseRoomPrayActivity.PageType.lightPray, confirm.getSerializableExtra(BaseRoomPrayActivity.key.PAGE_TYPE));
        // The hall travels as a serialized MemorialPeople under memorialInfo and is checked by id
        // and by its first person's name.
        assertEquals(zhou.getId(), ((MemorialPeople) confirm.getSerializableExtra("memorialInfo")).getId());
        assertEquals("周先生", ((MemorialPeople) confirm.getSerializableExtra("memorialInfo")).getPersons().get(0).getDd_name());
        FestivalAdapter.FestivalData festival = (FestivalAdapter.FestivalData) confirm.getSerializableExtra(BaseRoomPrayActivity.key.FESTIVAL_DATA);
        assertEquals(RisePrayType.festival, festival.getType());
        assertEquals("清明安康", confirm.getStringExtra(BaseRoomPrayActivity.key.EXTRA_MSG));
        assertEquals(voiceUrl, confirm.getStringExtra(BaseRoomPrayActivity.key.EXTRA_VOICE));
    }

    @Test
    public void aCareLampWantsAHallADayAndFiveSecondsOfVoice() throws Exception {
        PrayTestData.login();
        Hawk.put("pray_tip", false);
        LightsPrayActivity pray = Robolectric.buildActivity(LightsPrayActivity.class).setup().get();
        TestBackend.settle(1000);
        // Without a hall, the option button only shows a toast. The next block opens the screen
        // with a hall passed in the Intent under memorialInfo.
        pray.findViewById(R.id.tv_option).performClick();
        assertEquals("请选择纪念馆", ShadowToast.getTextOfLatestToast());

        // A fresh login replaces the user before the hall is created, so the hall belongs to
        // whoever is logged in.
        String me = PrayTestData.login();
        Intent fromHall = new Intent().putExtra("memorialInfo", PrayTestData.hall(me, "郑先生"));
        pray = Robolectric.buildActivity(LightsPrayActivity.class, fromHall).setup().get();
        TestBackend.settle(1000);
        pray.findViewById(R.id.tv_option).performClick();
        assertEquals("请选择祈福日日期", ShadowToast.getTextOfLatestToast());

        pray.findViewById(R.id.il_date).performClick();
        // The date picker is a PopupWindow, so the latest one is taken from the application
        // shadow. Confirming without moving the picker selects today.
        PopupWindow date = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        date.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals(DateUtil.currentYMD(), ((ItemLabelView) pray.findViewById(R.id.il_date)).getNextText());
        // Two seconds is under the minimum, so the recording is rejected with a toast and no voice
        // is kept, which the later option click reports.
        holdToRecord(pray, 2);
        assertEquals("录音时间不能小于5秒", ShadowToast.getTextOfLatestToast());
        pray.findViewById(R.id.tv_option).performClick();
        assertEquals("请点击录音按钮开始录制语音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoiceHeldForTheFullThreeMinutesIsKept() throws Exception {
        PrayTestData.login();
        Hawk.put("pray_tip", false);
        LightsPrayActivity pray = Robolectric.buildActivity(LightsPrayActivity.class).setup().get();
        TestBackend.settle(1000);
        // Holding for 180 seconds, the full three minutes, still leaves a voice URL on the
        // presenter.
        holdToRecord(pray, 180);
        assertNotNull(pray.getPresenter().getVoiceUrl());
    }

    /** Holds the voice button for the given seconds while the microphone hears a rising byte pattern. */
    private static byte[] holdToRecord(Activity pray, int seconds) throws Exception {
        // The buffer holds 16000 * 2 bytes for each held second plus one spare second, so 6
        // seconds gives 224000 bytes. Each byte is its index cast to a byte, a pattern that
        // repeats every 256 bytes, so a shifted or dropped chunk shows up in the comparison.
        byte[] heard = new byte[16000 * 2 * (seconds + 1)];
        for (int i = 0; i < heard.length; i++) heard[i] = (byte) i;
        // A one-element array holds the read position so the anonymous source can advance it. Once
        // the buffer is used up, reads return 0.
        int[] pos = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
                int n = Math.min(size, heard.length - pos[0]);
                System.arraycopy(heard, pos[0], buf, off, n);
                pos[0] += n;
                return n;
            }
        });
        View voice = pray.findViewById(R.id.cs_voice);
        // The press is sent as a raw ACTION_DOWN, so the touch handling rather than a click starts
        // recording. The main looper is then advanced by the hold time so its timers see that many
        // seconds pass.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        // Sleeps 300 ms of real time, since idling the main looper does not advance other threads.
        Thread.sleep(300);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Settles after release so the upload can finish before callers read the voice URL.
        TestBackend.settle(1500);
        return heard;
    }

    /**
     * Finds the confirm TextView among the direct children by its text, and fails the test if none
     * matches.
     */
    private static TextView bottomButton(RelativeLayout parent) {
        for (int i = 0; i < parent.getChildCount(); i++)
            if (parent.getChildAt(i) instanceof TextView && "确定".contentEquals(((TextView) parent.getChildAt(i)).getText()))
                return (TextView) parent.getChildAt(i);
        throw new AssertionError("no 确定 button");
    }
}
