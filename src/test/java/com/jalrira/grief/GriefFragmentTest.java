/*
 * Exercises GriefFragment, the message tab of MemorialMemorialMainActivity, under Robolectric
 * against the server TestBackend starts. Messages are sent the way a user would, by tapping the
 * tab's floating button and feeding an InputActivity result back to the activity (send).
 * messages() reads the hall's list straight from the server to confirm what was stored. user()
 * logs an account in and saves the server's UserInfo through LoginHelper before a hall is opened,
 * and the like and delete checks run as whichever account was saved last. Hall creation and
 * opening come from HallData.
 */
package com.jalrira.grief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.reflect.TypeToken;
import com.jalrira.TestBackend;
import com.jalrira.base.InputActivity;
import com.jalrira.base.LoginHelper;
import com.jalrira.base.data.UserInfo;
import com.jalrira.base.memorial.RequestListData;
import com.jalrira.memorialhall.HallData;
import com.jalrira.memorialhall.main.MemorialMemorialMainActivity;
import com.jalrira.network.HttpMethod;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the hall's remembrance-message tab: leave, like and delete messages, and who may delete. */
@RunWith(RobolectricTestRunner.class)
public class GriefFragmentTest {

    /**
     * Starts the backend once before any test in the class.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aVisitorLeavesTwoMessagesLikesOneAndDeletesTheOther() throws Exception {
        HallData.login();
        int hall = HallData.createHall("周一", "");
        // The hall's creator is replaced by a second account, saved with user(), which writes,
        // likes and deletes below.
        user(HallData.login());
        MemorialMemorialMainActivity a = HallData.open(hall, "private");
        RecyclerView list = griefTab(a).findViewById(R.id.rv_content);
        send(a, "愿您安息");
        send(a, "永远怀念");
        // After both sends, the later message is row 0 and the earlier one row 1.
        HallData.layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("永远怀念", text(list.getChildAt(0), R.id.expand_text_view));
        assertEquals("愿您安息", text(list.getChildAt(1), R.id.expand_text_view));

        // Liking row 0 sets its count text to "1"; the server's first message must be that liked
        // one, with is_like true and a like count of 1.
        CheckBox like = list.getChildAt(0).findViewById(R.id.cb_great);
        HallData.click(like);
        assertEquals("1", like.getText().toString());
        GriefData liked = messages(hall).get(0);
        assertTrue(liked.is_like());
        assertEquals(1, liked.getLiked());

        // The delete link shows on the viewer's own message; after the dialog's confirm, one row
        // is left and the server's remaining message is the liked one.
        View delete = list.getChildAt(1).findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        HallData.click(delete);
        HallData.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("永远怀念", messages(hall).get(0).getMornings());
    }

    @Test
    public void onlyTheWriterAndTheOwnerMayDeleteAndAnEmptyMessageIsRefused() throws Exception {
        HallData.login();
        int hall = HallData.createHall("周二", "");
        // The writer logs in through HallData.login alone, without saving the user as user() does.
        HallData.login();
        MemorialMemorialMainActivity writer = HallData.open(hall, "private");
        griefTab(writer);
        // An empty text is refused with a toast and not stored, so after the next send the server
        // holds exactly one message.
        send(writer, "");
        assertEquals("寄语不能为空", ShadowToast.getTextOfLatestToast());
        send(writer, "一路走好");
        assertEquals(1, messages(hall).size());

        // A third account opens a fresh activity; it neither wrote the message nor owns the hall,
        // and its delete link must be GONE.
        user(HallData.login());
        RecyclerView other = griefTab(HallData.open(hall, "private")).findViewById(R.id.rv_content);
        HallData.layout(other);
        assertEquals(View.GONE, other.getChildAt(0).findViewById(R.id.tv_delete).getVisibility());
    }

    @Test
    public void theOwnerDeletesAVisitorsMessage() throws Exception {
        // The owner's login result is kept so user(owner) can switch back to the owner after the
        // visitor writes.
        String owner = HallData.login();
        int hall = HallData.createHall("周三", "");
        HallData.login();
        MemorialMemorialMainActivity visitor = HallData.open(hall, "private");
        griefTab(visitor);
        send(visitor, "思念无尽");
        // The owner is logged back in and saved before a new activity is opened, and on that
        // screen the delete link shows on the visitor's message.
        user(owner);
        RecyclerView list = griefTab(HallData.open(hall, "private")).findViewById(R.id.rv_content);
        HallData.layout(list);
        View delete = list.getChildAt(0).findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        HallData.click(delete);
        HallData.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals(0, messages(hall).size());
    }

    /** Logs in and keeps the user as the Mine tab does, so the screens know who is looking. */
    static String user(String phone) throws Exception {
        // Returns its argument, so a login can be nested as user(HallData.login()).
        TestBackend.login(phone);
        LoginHelper.saveUserInfo(HallData.request(HttpMethod.GET, "https://api.memorial.example/api/v1/mine/user", null, new TypeToken<UserInfo>() {}.getType()));
        return phone;
    }

    static View griefTab(MemorialMemorialMainActivity a) throws Exception {
        // The message tab is the fourth button (index 3); requireView throws IllegalStateException
        // if the fragment has no view yet.
        HallData.click(((RadioGroup) a.findViewById(R.id.bt_tab)).getChildAt(3));
        View v = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GriefFragment).findFirst().get().requireView();
        HallData.layout(v);
        return v;
    }

    /** Taps the tab's floating button and answers the input screen it opens with the text. */
    static void send(MemorialMemorialMainActivity a, String text) throws Exception {
        // As in the gallery tab, the floating button is the last child of the fragment's
        // rl_base_parent.
        ViewGroup parent = ((View) a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GriefFragment)
                .findFirst().get().requireView()).findViewById(R.id.rl_base_parent);
        HallData.click(parent.getChildAt(parent.getChildCount() - 1));
        // getNextStartedActivityForResult takes the recorded intent, which must target
        // InputActivity and carry the expected title extra.
        ShadowActivity.IntentForResult input = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(InputActivity.class.getName(), input.intent.getComponent().getClassName());
        assertEquals("寄一份", input.intent.getStringExtra(InputActivity.KEY_INPUT_TITLE));
        // The text comes back as a RESULT_OK result under KEY_INPUT_CONTENT, as if InputActivity
        // had finished; the settle then gives the post 2000 ms to reach the server.
        shadowOf(a).receiveResult(input.intent, Activity.RESULT_OK, new Intent().putExtra(InputActivity.KEY_INPUT_CONTENT, text));
        TestBackend.settle(2000);
    }

    static List<GriefData> messages(int hall) throws Exception {
        // Lists a hall's messages by the mh_id parameter and returns the reply's data list.
        RequestListData<GriefData> page = HallData.request(HttpMethod.GET, "https://api.service.example/api/v1/memorialHall/mournings?mh_id=" + hall, null,
                new TypeToken<RequestListData<GriefData>>() {}.getType());
        return page.getData();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
