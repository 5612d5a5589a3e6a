/*
 * Robolectric test for RiseRoomActivity, whose RiseRoomFragment tabs are gathered into an EnumMap
 * keyed by RiseType. MineData records two rises on one hall, one starting in two days and one
 * today. Each tab's list size is checked, and then the countdown label of the first not-started
 * row is read.
 */
package com.jalrira.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrira.TestBackend;
import com.jalrira.mine.riseroom.RiseRoomActivity;
import com.jalrira.mine.riseroom.RiseRoomFragment;
import com.jalrira.mine.riseroom.RiseType;
import java.util.EnumMap;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 37: my hall rises by status (待升馆 / 升馆中 / 已结束). */
@RunWith(RobolectricTestRunner.class)
public class RiseRoomTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void eachTabListsTheRisesInItsStatusWithTheirCountdown() throws Exception {
        String me = TestBackend.login("13814000001").getAccess_token();
        int hall = MineData.hall(me, "陈先生");
        // An offset of +2 days lands in notStarted and 0 days in progress, leaving over empty.
        MineData.record(me, "uplogs", hall, 2);
        MineData.record(me, "uplogs", hall, 0);

        RiseRoomActivity activity = Robolectric.buildActivity(RiseRoomActivity.class).setup().get();
        TestBackend.settle(1500);
        // A second fragment with the same type would replace the first, and a missing type makes
        // get return null so that the size call throws.
        Map<RiseType, RiseRoomFragment> tabs = new EnumMap<>(RiseType.class);
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof RiseRoomFragment) tabs.put(((RiseRoomFragment) f).getRiseType(), (RiseRoomFragment) f);
        assertEquals(1, tabs.get(RiseType.notStarted).getContentListData().size());
        assertEquals(1, tabs.get(RiseType.progress).getContentListData().size());
        assertEquals(0, tabs.get(RiseType.over).getContentListData().size());

        RecyclerView rv = tabs.get(RiseType.notStarted).getRvContent();
        // Laid out so that position 0 has a holder whose countdown label can be read.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2000);
        TextView flag = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time_flag);
        assertEquals("距升馆开始", flag.getText().toString());
    }
}
