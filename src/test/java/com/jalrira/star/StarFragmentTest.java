/*
 * Tests the blessing wall in the main screen's StarFragment: tapped lanterns, the user's own
 * lantern, the lantern thread's lifecycle, the login prompt when signed out and the quick-tap
 * guard. openWall builds MainActivity and advances both the backend and Robolectric's main-looper
 * clock so the first lanterns can appear, and lanterns then polls the wall until it holds at least
 * two. PrayTestData.login switches the current user, so a later login is how a test becomes
 * someone else before tapping.
 */
package com.jalrira.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.jalrira.Lantern;
import com.jalrira.TestBackend;
import com.jalrira.base.LoginHelper;
import com.jalrira.base.activity.login.LoginActivity;
import com.jalrira.base.memorial.MemorialPeople;
import com.jalrira.base.util.MemorialUtil;
import com.jalrira.lightpray.LightsPrayActivity;
import com.jalrira.lightpray.PrayTestData;
import com.jalrira.othermiss.main.MainActivity;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Job 25: the blessing wall, the main screen's 祈福 tab. */
@RunWith(RobolectricTestRunner.class)
public class StarFragmentTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aTappedLanternShowsOneOfTodaysBlessingsOfItsKind() throws Exception {
        String other = PrayTestData.login();
        MemorialPeople hall = PrayTestData.hall(other, "韩先生");
        // Another user records one blessing of each of these three kinds on a new hall, so
        // lanterns of these kinds have a blessing to show.
        for (String kind : new String[] {"care", "festival", "wish"}) PrayTestData.record(other, "blessings", hall.getId(), kind, kind);
        // A fresh login, so the wall is seen by a user other than the one who blessed.
        PrayTestData.login();

        StarFragment star = openWall();
        View detail = star.getView().findViewById(R.id.v_detail);
        // Only the first two lanterns are tapped, as two is all that lanterns waits for.
        for (Lantern.LanternItem lantern : lanterns(star).subList(0, 2)) {
            lantern.performClick();
            TestBackend.settle(1500);
            assertEquals(View.VISIBLE, detail.getVisibility());
            int label = MemorialUtil.INSTANCE.getPrayBlessLabelByType(lantern.getLanternType().getLanternBlessKind());
            // The tag image must be built from the label resource for this lantern's blessing
            // kind.
            assertEquals(label, shadowOf(((ImageView) detail.findViewById(R.id.iv_tag)).getDrawable()).getCreatedFromResId());
            detail.findViewById(R.id.iv_close).performClick();
            assertEquals(View.GONE, detail.getVisibility());
        }
        star.getView().findViewById(R.id.iv_auspiciousness).performClick();
        Intent light = shadowOf(star.getActivity()).getNextStartedActivity();
        assertEquals(LightsPrayActivity.class.getName(), light.getComponent().getClassName());
    }

    @Test
    public void myOwnLanternRisesWhenIBlessedTodayAndShowsMyBlessing() throws Exception {
        String me = PrayTestData.login();
        PrayTestData.record(me, "blessings", PrayTestData.hall(me, "曹先生").getId(), "wish", "我的心愿");

        StarFragment star = openWall();
        Lantern.LanternItem mine = null;
        // mine ends as the last Self lantern found; the test needs the wall to show one, as the
        // click below has no null check.
        for (Lantern.LanternItem l : lanterns(star)) if (l.getLanternType() == Lantern.LanternType.Self) mine = l;
        mine.performClick();
        TestBackend.settle(1500);
        View detail = star.getView().findViewById(R.id.v_detail);
        assertEquals("我的心愿", text(detail, R.id.tv_content));

        // Someone else, with no blessing today, taps the same lantern: nothing opens.
        detail.findViewById(R.id.iv_close).performClick();
        PrayTestData.login();
        mine.performClick();
        TestBackend.settle(1500);
        assertEquals(View.GONE, detail.getVisibility());
    }

    /** The wall's thread has the UI thread add its lanterns, and runs only while the wall is attached. */
    @Test
    public void theWallsThreadAddsLanternsOnTheUiThreadWhileAttached() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // past the 3 s that a size's first lantern waits for
        Lantern wall = new Lantern(screen.get());
        screen.get().setContentView(wall);
        // Three seconds of real time let the lantern thread run, yet nothing is on the wall
        // because its additions wait on the paused main looper.
        Thread.sleep(3000);
        assertEquals("added off the UI thread", 0, count(wall));
        // Running the queued main-thread work adds them.
        ShadowLooper.idleMainLooper();
        assertTrue(count(wall) > 0);

        Thread first = looper(wall);
        ((ViewGroup) wall.getParent()).removeView(wall);
        first.join(1000);
        assertFalse(first.isAlive());
        screen.get().setContentView(wall);
        Thread second = looper(wall);
        assertTrue(second.isAlive());
        screen.destroy();
        second.join(1000);
        assertFalse(second.isAlive());
    }

    /**
     * Total lanterns on the wall, summed over every LanternSize.
     */
    private static int count(Lantern wall) {
        int n = 0;
        for (Lantern.LanternSize size : Lantern.LanternSize.values()) n += wall.getLanternNum(size);
        return n;
    }

    private static Thread looper(Lantern wall) throws Exception {
        // The thread is private, so it is read by reflection; the name must match the field in
        // Lantern.
        Field f = Lantern.class.getDeclaredField("looperThread");
        f.setAccessible(true);
        return (Thread) f.get(wall);
    }

    @Test
    public void aSignedOutTapAsksForLogin() throws Exception {
        LoginHelper.clearUserToken();
        StarFragment star = openWall();
        lanterns(star).get(0).performClick();
        TestBackend.settle(500);
        // Signed out, the tap opens no detail and starts the login screen instead.
        assertEquals(View.GONE, star.getView().findViewById(R.id.v_detail).getVisibility());
        Intent next = shadowOf(star.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The woven SingleClick guard on a lantern: a second tap within its second is ignored, a later one acts. */
    @Test
    public void aQuickSecondTapOnALanternIsIgnored() throws Exception {
        LoginHelper.clearUserToken();
        StarFragment star = openWall();
        Lantern.LanternItem lantern = lanterns(star).get(0);
        lantern.performClick();
        lantern.performClick();
        TestBackend.settle(300);
        assertEquals(LoginActivity.class.getName(), shadowOf(star.getActivity()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes what it returns, so null here shows the second tap
        // started nothing.
        assertEquals(null, shadowOf(star.getActivity()).getNextStartedActivity());
        // 1.1 s of real time, just past the one-second window, so the next tap counts again.
        Thread.sleep(1100);
        lantern.performClick();
        TestBackend.settle(300);
        assertEquals(LoginActivity.class.getName(), shadowOf(star.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    private static StarFragment openWall() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StarFragment star = null;
        // The fragment is found among those MainActivity added; star stays null if none is a
        // StarFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof StarFragment) star = (StarFragment) f;
        TestBackend.settle(1000);
        // Advances the main looper's clock by 4 s, as in the thread test, with backend settles
        // before and after for the wall's data.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        TestBackend.settle(500);
        return star;
    }

    /** The lanterns on the wall, once it holds two: the first burst may give only one, the wall's thread adds more. */
    private static List<Lantern.LanternItem> lanterns(StarFragment star) throws InterruptedException {
        ViewGroup wall = star.getView().findViewById(R.id.lantern);
        List<Lantern.LanternItem> l = new ArrayList<>();
        // Up to 20 passes with 500 ms settles between them, about 9.5 s at most; the list is
        // cleared each pass so children are not counted twice.
        for (int tries = 0; tries < 20 && l.size() < 2; tries++) {
            if (tries > 0) TestBackend.settle(500);
            l.clear();
            for (int i = 0; i < wall.getChildCount(); i++) if (wall.getChildAt(i) instanceof Lantern.LanternItem) l.add((Lantern.LanternItem) wall.getChildAt(i));
        }
        assertTrue(l.size() >= 2);
        return l;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
