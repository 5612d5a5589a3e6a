/*
 * Opens another user's home page by the personalId extra and checks what the backend returns for
 * that user. One helper creates halls for an owner through the backend, and open() waits for the
 * dictionary and then for the page's own requests. The tests cover an owner with two halls, an
 * owner with none, and a missing id.
 */
package com.jalrira.mine.personalpage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrira.TestBackend;
import com.jalrira.base.Constan;
import com.jalrira.mine.R;
import com.jalrira.mine.personal.Server;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 42: another user's home page, opened with the "personalId" extra its callers pass. */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomePageTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /**
     * After building the page, it waits 1.5 s so the profile and hall requests can finish before
     * anything is read.
     */
    private static PersonalHomePageActivity open(Integer personalId) throws Exception {
        Constan.INSTANCE.sendCommonRequest("all");
        for (int i = 0; i < 100 && Constan.INSTANCE.getCommonDict() == null; i++) TestBackend.settle(50);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomePageActivity.class);
        // A null id leaves the extra out entirely.
        if (personalId != null) intent.putExtra("personalId", personalId);
        PersonalHomePageActivity a = Robolectric.buildActivity(PersonalHomePageActivity.class, intent).setup().get();
        TestBackend.settle(1500);
        return a;
    }

    /**
     * Creates a single-person hall through the backend. The name is pasted into the JSON
     * unescaped, so it must not contain quotes.
     */
    private static void hall(String token, String name) throws Exception {
        Server.call(token, "POST", "/api/v1/memorialHall/create?flag=1", "{\"mh_kind\":\"single\",\"mh_bg_no\":\"S0001\",\"mh_music_no\":\"M001\","
                + "\"persons\":[{\"dd_name\":\"" + name + "\",\"dd_gender\":1,\"dd_birthday\":\"1930-01-01\",\"dd_deathday\":\"2010-01-01\"}]}");
    }

    private static String text(PersonalHomePageActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOwnersNameCountsAndHalls() throws Exception {
        String owner = TestBackend.login("13812200001").getAccess_token();
        hall(owner, "陈先生");
        hall(owner, "林女士");
        int ownerId = Server.user(owner).getId();
        // Logging in a second account means the page is viewed by someone other than the owner.
        TestBackend.login("13812200002");

        PersonalHomePageActivity a = open(ownerId);
        // The title is the owner's nickname plus a suffix. For 13812200001 the default nickname
        // ends in 0001.
        assertEquals("用户0001的个人主页", a.getBtTitle().getTitle().toString());
        assertEquals("用户0001", text(a, R.id.tv_name));
        assertEquals("100", text(a, R.id.tv_fq));
        // The count and the list both match the two halls created above.
        assertEquals("2", text(a, R.id.tv_jng));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // The empty-state text is hidden when halls exist and shown when none do.
        assertEquals(View.GONE, a.findViewById(R.id.tv_text).getVisibility());
    }

    @Test
    public void aUserWithoutHallsShowsTheEmptyText() throws Exception {
        int id = Server.user(TestBackend.login("13812200003").getAccess_token()).getId();
        PersonalHomePageActivity a = open(id);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_text).getVisibility());
    }

    @Test
    public void withoutAnIdThePageSaysSo() throws Exception {
        open(null);
        // With no id the page only shows a toast.
        assertEquals("用户id不能为空", ShadowToast.getTextOfLatestToast());
    }
}
