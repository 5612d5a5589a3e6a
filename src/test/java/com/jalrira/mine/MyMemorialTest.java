/*
 * Robolectric tests for MyMemorialActivity, whose fragments are BaseMemorialFragment instances
 * told apart by memorial type ("mine", "focus" and "group"). Before the screen opens, halls are
 * created and followed through MineData under different logins. tab() picks a fragment by type,
 * and titles() maps its loaded list to hall titles. Deletion goes through a row's delete button
 * and a confirm dialog, and after each delete attempt the backend's own list total is checked as
 * well.
 */
package com.jalrira.mine;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrira.TestBackend;
import com.jalrira.base.memorial.BaseMemorialFragment;
import com.jalrira.base.memorial.MemorialPeople;
import com.jalrira.mine.mymemorial.MyMemorialActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 35: my memorial halls, created / followed / family groups; delete asks first. */
@RunWith(RobolectricTestRunner.class)
public class MyMemorialTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /**
     * Calls type.equals on the wanted type, so a fragment whose type is null is skipped rather
     * than throwing.
     */
    private static BaseMemorialFragment tab(MyMemorialActivity activity, String type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof BaseMemorialFragment && type.equals(((BaseMemorialFragment) f).getMemorialType())) return (BaseMemorialFragment) f;
        throw new AssertionError(type);
    }

    private static List<String> titles(BaseMemorialFragment f) {
        List<String> l = new ArrayList<>();
        for (MemorialPeople p : f.getContentListData()) l.add(p.getMh_title());
        return l;
    }

    @Test
    public void listsCreatedFollowedAndGroupHallsAndDeletesAfterAsking() throws Exception {
        // The hall of another account is created first; the last login is the user the screen
        // loads for and the one who follows that hall.
        int others = MineData.hall(TestBackend.login("13811000002").getAccess_token(), "赵先生");
        String me = TestBackend.login("13811000001").getAccess_token();
        MineData.hall(me, "钱先生");
        MineData.hall(me, "孙先生");
        MineData.call(me, "POST", "/api/v1/mine/focus?id=" + others, null);

        MyMemorialActivity activity = Robolectric.buildActivity(MyMemorialActivity.class).setup().get();
        TestBackend.settle(1500);
        // The second hall created comes first, and the same two created halls also appear under
        // the group type.
        assertEquals(List.of("孙先生", "钱先生"), titles(tab(activity, "mine")));
        assertEquals(List.of("赵先生"), titles(tab(activity, "focus")));
        assertEquals(List.of("孙先生", "钱先生"), titles(tab(activity, "group")));

        RecyclerView rv = tab(activity, "mine").getRvContent();
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        // Position 0 is the newer hall; its delete button opens a confirm dialog instead of
        // deleting at once.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        TestBackend.settle(1500);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("钱先生"), titles(tab(activity, "mine")));
        // The backend's own total drops from 2 to 1, showing the delete reached the server and not
        // only the list.
        assertEquals(1, MineData.call(me, "GET", "/api/v1/mine/memorialHal?type=mine", null).getAsJsonObject().get("total").getAsInt());
    }

    @Test
    public void theListsKeepTheirKindWhenTheScreenIsRecreated() throws Exception {
        String me = TestBackend.login("13811000006").getAccess_token();
        MineData.hall(me, "李先生");
        ActivityController<MyMemorialActivity> screen = Robolectric.buildActivity(MyMemorialActivity.class).setup();
        TestBackend.settle(1000);
        // recreate rebuilds the activity and its fragments; tab() must still find a "mine"
        // fragment, so the type has to survive the recreation.
        screen.recreate();
        TestBackend.settle(1500);
        assertEquals(List.of("李先生"), titles(tab(screen.get(), "mine")));
    }

    @Test
    public void confirmingWithNoHallChosenOnlyWarns() throws Exception {
        TestBackend.login("13811000003");
        MyMemorialActivity activity = Robolectric.buildActivity(MyMemorialActivity.class).setup().get();
        TestBackend.settle(500);
        // Calling onClick(null) with no hall chosen only shows a warning toast.
        tab(activity, "mine").onClick(null);
        assertEquals("删除纪念馆有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingAnotherUsersHallShowsTheServersRefusal() throws Exception {
        int others = MineData.hall(TestBackend.login("13811000004").getAccess_token(), "周先生");
        String me = TestBackend.login("13811000005").getAccess_token();
        MineData.call(me, "POST", "/api/v1/mine/focus?id=" + others, null);
        MyMemorialActivity activity = Robolectric.buildActivity(MyMemorialActivity.class).setup().get();
        TestBackend.settle(1500);
        BaseMemorialFragment focus = tab(activity, "focus");
        // The presenter is asked to delete a followed hall owned by another account. The toast
        // shows the backend's refusal, and the total for the follow type stays at 1.
        focus.getPresenter().deleteMemorial(focus.getContentListData().get(0));
        TestBackend.settle(1500);
        assertEquals("只有馆主可以删除纪念馆", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MineData.call(me, "GET", "/api/v1/mine/memorialHal?type=focus", null).getAsJsonObject().get("total").getAsInt());
    }
}
