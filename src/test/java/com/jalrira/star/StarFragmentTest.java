package com.jalrira.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        for (String kind : new String[] {"care", "festival", "wish"}) PrayTestData.record(other, "blessings", hall.getId(), kind, kind);
        PrayTestData.login();

        StarFragment star = openWall();
        View detail = star.getView().findViewById(R.id.v_detail);
        for (Lantern.LanternItem lantern : lanterns(star).subList(0, 2)) {
            lantern.performClick();
            TestBackend.settle(1500);
            assertEquals(View.VISIBLE, detail.getVisibility());
            int label = MemorialUtil.INSTANCE.getPrayBlessLabelByType(lantern.getLanternType().getLanternBlessKind());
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
        for (Lantern.LanternItem l : lanterns(star)) if (l.getLanternType() == Lantern.LanternType.Self) mine = l;
        mine.performClick();
        TestBackend.settle(1500);
        assertEquals("我的心愿", text(star.getView().findViewById(R.id.v_detail), R.id.tv_content));
    }

    @Test
    public void aSignedOutTapAsksForLogin() throws Exception {
        LoginHelper.clearUserToken();
        StarFragment star = openWall();
        lanterns(star).get(0).performClick();
        TestBackend.settle(500);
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
        assertEquals(null, shadowOf(star.getActivity()).getNextStartedActivity());
        Thread.sleep(1100);
        lantern.performClick();
        TestBackend.settle(300);
        assertEquals(LoginActivity.class.getName(), shadowOf(star.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    private static StarFragment openWall() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StarFragment star = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof StarFragment) star = (StarFragment) f;
        TestBackend.settle(1000);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        TestBackend.settle(500);
        return star;
    }

    /** The lanterns on the wall, once it holds two: the first burst may give only one, the wall's thread adds more. */
    private static List<Lantern.LanternItem> lanterns(StarFragment star) throws InterruptedException {
        ViewGroup wall = star.getView().findViewById(R.id.lantern);
        List<Lantern.LanternItem> l = new ArrayList<>();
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
