/*
 * Covers the background music picker. The test loads the common dictionary that carries the track
 * list, opens the picker from the create-memorial screen, toggles a preview, picks a track and
 * hands the choice back. A second test checks the MusicPlayer singleton when a second play starts
 * before the first track has finished loading. ShadowMediaPlayer needs media info for each data
 * source before it can prepare, so both tests supply it before any play. The picker test expects
 * the dictionary to hold exactly two tracks.
 */
package com.jalrira.bgmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrira.TestBackend;
import com.jalrira.base.Constan;
import com.jalrira.base.data.Bgmusics;
import com.jalrira.base.util.MusicPlayer;
import com.jalrira.memorial.R;
import com.jalrira.memorialhall.create.CreateMemorialActivity;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 23: background music from the dictionary, opened from the create screen, previewed and stopped, then handed back. */
@RunWith(RobolectricTestRunner.class)
public class BackGroundMusicTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void previewsAndStopsATrackThenReturnsThePickedOne() throws Exception {
        // Starts the asynchronous dictionary fetch. The loop below polls for up to 40 rounds of
        // settle(100) until the dictionary is set.
        Constan.INSTANCE.getCommonData();
        for (int i = 0; i < 40 && Constan.INSTANCE.getCommonDict() == null; i++) TestBackend.settle(100);
        // Each track URL gets media info with a 5000 duration and 0 preparation delay, so the
        // shadow player can prepare it.
        for (Bgmusics m : Constan.INSTANCE.getBgMusics())
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m.getMusic_url()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        CreateMemorialActivity create = Robolectric.buildActivity(CreateMemorialActivity.class).setup().get();
        create.findViewById(com.jalrira.memorialhall.R.id.ll_music_bg).performClick();
        // The create screen opens the picker for a result. The recorded intent is used both to
        // build the picker and later to deliver its result back.
        Intent toMusic = Shadows.shadowOf(create).getNextStartedActivityForResult().intent;
        BackGroundMusicActivity a = Robolectric.buildActivity(BackGroundMusicActivity.class, toMusic).setup().get();
        RecyclerView rv = a.getRvContent();
        // Measuring at an exact width of 1080 and laying out 4000 tall gives the list a frame, so
        // view holders exist for both rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 1080, 4000);
        assertEquals(2, rv.getAdapter().getItemCount());

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_play).performClick();
        TestBackend.settle(300);
        // After the first click and a settle, the row's model must be flagged as playing.
        assertTrue(a.getContentListData().get(0).isPlay());
        // A fresh layout rebinds the row after its play state changed, so the holder looked up
        // next is current.
        rv.layout(0, 0, 1080, 4000);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_play).performClick();
        assertFalse(a.getContentListData().get(0).isPlay());

        // Clicking the row itself, rather than its play icon, picks the track and finishes with
        // RESULT_OK.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        // Delivers the picker's result to the create screen by hand, after which that screen must
        // show the picked track's name.
        Shadows.shadowOf(create).receiveResult(toMusic, Activity.RESULT_OK, Shadows.shadowOf(a).getResultIntent());
        assertEquals("追忆", ((TextView) create.findViewById(com.jalrira.memorialhall.R.id.tv_music_name)).getText().toString());
    }

    @Test
    public void aSecondPlayWhileTheFirstTrackStillLoadsEndsOnTheSecondTrack() throws Exception {
        String firstUrl = "https://memorial-hall.example/music/first.mp3", secondUrl = "https://memorial-hall.example/music/second.mp3";
        DataSource first = DataSource.toDataSource(firstUrl), second = DataSource.toDataSource(secondUrl);
        CountDownLatch firstLoaded = new CountDownLatch(1);
        // Media info lookups for the first source wait on the latch for up to five seconds, which
        // keeps that track loading. Any other source gets its info at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                if (source.equals(first)) firstLoaded.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return new ShadowMediaPlayer.MediaInfo(5000, 0);
        });
        MusicPlayer music = MusicPlayer.Companion.getInstance();
        // Both plays go through the singleton's one player, whose shadow is read for its source
        // and state.
        ShadowMediaPlayer player = Shadows.shadowOf(music.getMediaPlayer());
        music.play(firstUrl);
        music.play(secondUrl);
        // Waits for up to 20 rounds of settle(50) until the second source is set and started.
        for (int i = 0; i < 20 && !(second.equals(player.getDataSource()) && player.getState() == ShadowMediaPlayer.State.STARTED); i++)
            TestBackend.settle(50);
        // The first load is released only after the second track started. The asserts below
        // require that the late first track neither replaces nor stops the second.
        firstLoaded.countDown();
        TestBackend.settle(500);
        assertEquals(second, player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }
}
