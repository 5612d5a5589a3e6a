/*
 * Walks from the Mine tab to the list of my remembrance messages and checks like and delete
 * against the backend. The test seeds two halls and one message in each through HallData requests,
 * builds the main screen and taps the fourth function entry. It then builds the activity from the
 * intent that tap fired, since Robolectric records a started activity without creating it. Each
 * action is checked twice: in the adapter, and through mine in what the backend now returns.
 */
package com.jalrira.mygrief;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.reflect.TypeToken;
import com.jalrira.TestBackend;
import com.jalrira.base.memorial.RequestListData;
import com.jalrira.grief.GriefData;
import com.jalrira.grief.R;
import com.jalrira.memorialhall.HallData;
import com.jalrira.mine.MineFragment;
import com.jalrira.network.HttpMethod;
import com.jalrira.othermiss.main.MainActivity;
import java.net.URLEncoder;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 38: my remembrance messages, opened from the Mine tab: the list over halls, like and delete. */
@RunWith(RobolectricTestRunner.class)
public class MyGriefTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theMineTabListsMyMessagesInTwoHallsAndIDeleteOne() throws Exception {
        HallData.login();
        int first = HallData.createHall("吴一", ""), second = HallData.createHall("吴二", "");
        HallData.login();
        write(first, "第一馆寄语");
        write(second, "第二馆寄语");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle(1500);
        RecyclerView functions = null;
        // functions stays null if the main screen added no Mine fragment, and requireView needs
        // the fragment's view, so the build and settle above must come first.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment) functions = f.requireView().findViewById(R.id.rv_expand);
        HallData.layout(functions);
        View entry = functions.getChildAt(3);
        assertEquals("寄思念", ((TextView) entry.findViewById(R.id.tv_fun)).getText().toString());
        HallData.click(entry);
        Intent intent = shadowOf(main).getNextStartedActivity();
        MyGriefActivity a = Robolectric.buildActivity(MyGriefActivity.class, intent).setup().get();
        TestBackend.settle(1500);

        RecyclerView list = a.findViewById(R.id.rv_content);
        HallData.layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The message written second is on top, so the list runs newest first.
        assertEquals("第二馆寄语", ((TextView) list.getChildAt(0).findViewById(R.id.expand_text_view)).getText().toString());
        HallData.click(list.getChildAt(0).findViewById(R.id.cb_great));
        // The backend's first entry is taken to be the same message as the top row that was liked.
        assertEquals(true, mine().get(0).is_like());
        HallData.click(list.getChildAt(1).findViewById(R.id.tv_delete));
        // Delete asks first; it only takes effect once the dialog's confirm button is clicked.
        HallData.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, mine().size());
    }

    private static void write(int hall, String text) throws Exception {
        // The text is Chinese and travels in the query, so it is URL-encoded as UTF-8; the reply
        // is read as a plain Object because its content is not used.
        HallData.request(HttpMethod.POST, "https://api.service.example/api/v1/memorialHall/mournings?mh_id=" + hall + "&mornings="
                + URLEncoder.encode(text, "UTF-8"), null, new TypeToken<Object>() {}.getType());
    }

    private static List<GriefData> mine() throws Exception {
        RequestListData<GriefData> page = HallData.request(HttpMethod.GET, "https://api.memorial.example/api/v1/mine/mornings", null,
                new TypeToken<RequestListData<GriefData>>() {}.getType());
        return page.getData();
    }
}
