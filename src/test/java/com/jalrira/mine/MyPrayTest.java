/*
 * Robolectric tests for MyPrayActivity, whose MyPrayFragment tabs each hold one blessing status,
 * indexed 0 to 2. Blessings are recorded through MineData with start dates relative to today, and
 * each tab's loaded list size is stored at its status index so that all three tabs are compared in
 * one assertion.
 */
package com.jalrira.mine;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import com.jalrira.TestBackend;
import com.jalrira.mine.mypray.MyPrayActivity;
import com.jalrira.mine.mypray.MyPrayFragment;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 36: my blessings by status (待点亮 / 点亮中 / 已结束). */
@RunWith(RobolectricTestRunner.class)
public class MyPrayTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void eachTabListsTheBlessingsInItsStatus() throws Exception {
        String me = TestBackend.login("13813000001").getAccess_token();
        int hall = MineData.hall(me, "冯先生");
        // Start offsets of 3, 0, -1 and -10 days give sizes [1, 2, 1]: the future one in status 0,
        // today and yesterday in status 1, and the ten-day-old one in status 2.
        MineData.record(me, "blessings", hall, 3);
        MineData.record(me, "blessings", hall, 0);
        MineData.record(me, "blessings", hall, -1);
        MineData.record(me, "blessings", hall, -10);

        MyPrayActivity activity = Robolectric.buildActivity(MyPrayActivity.class).setup().get();
        TestBackend.settle(1500);
        int[] sizes = new int[3];
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof MyPrayFragment) sizes[((MyPrayFragment) f).getStatus()] = ((MyPrayFragment) f).getContentListData().size();
        assertEquals("[1, 2, 1]", java.util.Arrays.toString(sizes));
    }

    @Test
    public void theTabsKeepTheirStatusWhenTheScreenIsRecreated() throws Exception {
        TestBackend.login("13813000002");
        // The TreeSet sorts and drops duplicates, so "[0, 1, 2]" means each status still has a
        // fragment after recreation.
        MyPrayActivity activity = Robolectric.buildActivity(MyPrayActivity.class).setup().recreate().get();
        java.util.Set<Integer> statuses = new java.util.TreeSet<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof MyPrayFragment) statuses.add(((MyPrayFragment) f).getStatus());
        assertEquals("[0, 1, 2]", statuses.toString());
    }
}
