/*
 * Robolectric tests for the Mine tab of MainActivity. MineData creates halls, visits and nickname
 * changes directly on the backend, both before the screen opens and while it is open. mine() finds
 * the tab's root view, and text() and count() read a TextView's text or a RecyclerView's item
 * count from it. The tests then drive activity results and LoginHelper's login and sign-out hooks,
 * and check after each one that the tab shows the user's fresh data.
 */
package com.jalrira.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrira.TestBackend;
import com.jalrira.base.Constan;
import com.jalrira.base.LoginHelper;
import com.jalrira.mine.mymemorial.MyMemorialActivity;
import com.jalrira.othermiss.main.MainActivity;
import java.net.URLEncoder;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 34: the Mine tab of the main screen: user, blessing count, recently visited halls, function grid. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /**
     * Throws an AssertionError when no MineFragment is attached, so a missing tab fails with a
     * clear message rather than a NullPointerException.
     */
    private static View mine(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment) return f.requireView();
        throw new AssertionError("no Mine tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int count(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void showsTheUserTheirBlessingsAndTheHallsTheyVisited() throws Exception {
        String me = TestBackend.login("13812000001").getAccess_token();
        int first = MineData.hall(me, "吴先生"), second = MineData.hall(me, "郑先生");
        MineData.visit(me, first);
        MineData.visit(me, second);
        MineData.call(me, "POST", "/api/v1/mine/user?type=nickname&nickname=" + URLEncoder.encode("小吴", "UTF-8"), null);

        // Polls up to 100 times at 50 ms each, about 5 s in total, until Constan's common
        // dictionary is loaded. The loop stops early once the dictionary is non-null, and the test
        // carries on even if it stays null.
        for (int i = 0; i < 100 && Constan.INSTANCE.getCommonDict() == null; i++) TestBackend.settle(50);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle(1500);
        View root = mine(activity);
        assertEquals("小吴", text(root, R.id.tv_phone));
        // The freshly logged-in user's blessing count reads 100, the same starting balance the
        // blessing tests see.
        assertEquals("100", text(root, R.id.tv_fu_num));
        assertEquals("您是非VIP会员", text(root, R.id.tv_status));
        // Two halls were visited, so there are two recent entries; the function grid holds eight
        // items.
        assertEquals(2, count(root, R.id.rv_frequent));
        assertEquals(8, count(root, R.id.rv_expand));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_vip).getVisibility());
        RecyclerView grid = root.findViewById(R.id.rv_expand);
        // Laid out so that position 0 has a holder; clicking the first grid item starts
        // MyMemorialActivity.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(MyMemorialActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Intent personal = new Intent(activity, MainActivity.class);
        // The nickname is changed on the backend between the start and the result, so only a
        // reload can make the new name appear.
        activity.startActivityForResult(personal, MineFragment.KEY.REQUEST_CODE_PERSONINFO);
        MineData.call(me, "POST", "/api/v1/mine/user?type=nickname&nickname=" + URLEncoder.encode("吴二", "UTF-8"), null);
        // The result is RESULT_OK with isModify set to true; after it arrives, the tab shows the
        // changed nickname.
        Shadows.shadowOf(activity).receiveResult(personal, Activity.RESULT_OK, new Intent().putExtra("isModify", true));
        TestBackend.settle(1500);
        assertEquals("吴二", text(root, R.id.tv_phone));
    }

    @Test
    public void theTabReloadsTheUserOnReturnFromMembershipCardsAndBlessingPoints() throws Exception {
        String me = TestBackend.login("13812000003").getAccess_token();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle(1500);
        View root = mine(activity);
        // For each code, the nickname is set to that code's number. Seeing String.valueOf(code) in
        // tv_phone therefore proves that the reload followed that particular return, even though
        // the result is RESULT_CANCELED with no data.
        for (int code : new int[] {6534, MinePresenter.RequestCode.request_code_coupon, MinePresenter.RequestCode.request_code_bless}) {
            Intent screen = new Intent(activity, MainActivity.class);
            activity.startActivityForResult(screen, code);
            MineData.call(me, "POST", "/api/v1/mine/user?type=nickname&nickname=" + code, null);
            Shadows.shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED, null);
            TestBackend.settle(1500);
            assertEquals(String.valueOf(code), text(root, R.id.tv_phone));
        }
    }

    @Test
    public void loginAndSignOutReachTheTabThroughLoginHelper() throws Exception {
        LoginHelper.clearUserToken();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle(500);
        View root = mine(activity);
        // While logged out, the blessing count is empty text.
        assertEquals("", text(root, R.id.tv_fu_num));

        String me = TestBackend.login("13812000002").getAccess_token();
        MineData.visit(me, MineData.hall(me, "王先生"));
        // onLogin reloads the tab that is already open; the one visited hall gives one recent
        // entry.
        LoginHelper.onLogin();
        TestBackend.settle(1500);
        assertEquals("100", text(root, R.id.tv_fu_num));
        assertEquals(1, count(root, R.id.rv_frequent));

        LoginHelper.clearUserToken();
        // The name and the recent list are checked with no settle in between, so sign-out must
        // clear them during this call.
        LoginHelper.onSignOut();
        assertEquals("", text(root, R.id.tv_phone));
        assertEquals(0, count(root, R.id.rv_frequent));
    }
}
