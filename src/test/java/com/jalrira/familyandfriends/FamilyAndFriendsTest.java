/*
 * Runs the family-group flows of a private hall against TestBackend. Real screens are mixed with
 * direct API calls through HallData.request, which set up state quickly. Each test logs in as a
 * new owner, creates a hall, then switches to one or more visitors, keeping the value each login
 * returns so it can switch back. Applications and approvals are made either by driving
 * JoinGroupActivity and VerifyActivity or through the apply and agree helpers. Results are checked
 * by reading the ffgroup endpoints. The current login decides who applies, who reviews and which
 * action buttons the family tab shows, so the order of logins matters.
 */
package com.jalrira.familyandfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.reflect.TypeToken;
import com.jalrira.TestBackend;
import com.jalrira.base.LoginHelper;
import com.jalrira.base.data.UserInfo;
import com.jalrira.base.memorial.RequestListData;
import com.jalrira.familyandfriends.join.JoinGroupActivity;
import com.jalrira.familyandfriends.verify.VerifyActivity;
import com.jalrira.familyandfriends.verify.VerifyData;
import com.jalrira.memorialhall.HallData;
import com.jalrira.memorialhall.main.MemorialMemorialMainActivity;
import com.jalrira.network.HttpMethod;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15-17: a private hall's family group tab, applying to join it, and the owner's review of applications. */
@RunWith(RobolectricTestRunner.class)
public class FamilyAndFriendsTest {
    /**
     * Base of the group endpoints; the apply, review and member-list helpers append their paths
     * and query strings to it.
     */
    private static final String URL = "https://api.memorial-app.example/api/v1/memorialHall/ffgroup";

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aVisitorAppliesFromTheFamilyTab() throws Exception {
        // The first login becomes the hall's owner and is kept. The second login switches to a new
        // visitor who applies.
        String owner = HallData.login();
        int hall = HallData.createHall("郑一", "");
        HallData.login();
        JoinGroupActivity j = join(HallData.open(hall, "private"));
        RecyclerView categories = j.findViewById(R.id.rv_category), relations = j.findViewById(R.id.rv_data);
        HallData.layout(categories);
        // Choosing the second category refills the relation list. Its first entry is checked and
        // its second is picked.
        HallData.click(categories.getChildAt(1));
        HallData.layout(relations);
        assertEquals("同学", text(relations.getChildAt(0), R.id.tv_name));
        HallData.click(relations.getChildAt(1));
        ((EditText) j.findViewById(R.id.et_name)).setText("郑同事");
        HallData.click(j.findViewById(R.id.tv_submit));
        assertTrue(j.isFinishing());
        // Switches back to the owner before reading the hall's applications.
        TestBackend.login(owner);
        VerifyData applied = applications(hall).get(0);
        assertEquals("郑同事", applied.getRealname());
        // The relation is stored as a code rather than the label the list shows.
        assertEquals("colleague", applied.getOd_relation());
    }

    @Test
    public void anApplicationNeedsARelationAndANameAndIsSentOnce() throws Exception {
        HallData.login();
        int hall = HallData.createHall("郑二", "");
        HallData.login();
        JoinGroupActivity j = join(HallData.open(hall, "private"));
        // With nothing chosen, submit is refused with the select prompt. Once a relation is
        // chosen, the name prompt is shown instead.
        HallData.click(j.findViewById(R.id.tv_submit));
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        RecyclerView relations = j.findViewById(R.id.rv_data);
        HallData.layout(relations);
        HallData.click(relations.getChildAt(0));
        HallData.click(j.findViewById(R.id.tv_submit));
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) j.findViewById(R.id.et_name)).setText("郑大");
        HallData.click(j.findViewById(R.id.tv_submit));
        assertTrue(j.isFinishing());
        // The same visitor applies again to the same hall. The pending application makes this
        // attempt fail with a toast and keeps the screen open.
        JoinGroupActivity again = join(HallData.open(hall, "private"));
        relations = again.findViewById(R.id.rv_data);
        HallData.layout(relations);
        HallData.click(relations.getChildAt(0));
        ((EditText) again.findViewById(R.id.et_name)).setText("郑大");
        HallData.click(again.findViewById(R.id.tv_submit));
        assertEquals("申请审核中，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void theOwnerAgreesToOneApplicationAndRefusesAnother() throws Exception {
        String owner = HallData.login();
        int hall = HallData.createHall("郑三", "");
        HallData.login();
        apply(hall, "son", "郑大");
        HallData.login();
        apply(hall, "classmate", "王同学");
        // user() also saves the owner's profile, which the hall screen needs to show the review
        // button instead of the join button.
        user(owner);
        MemorialMemorialMainActivity a = HallData.open(hall, "private");
        TextView bottom = lastChild(familyTab(a));
        assertEquals("审核亲友团", bottom.getText().toString());
        HallData.click(bottom);
        Intent intent = shadowOf(a).getNextStartedActivity();
        VerifyActivity v = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
        // A fixed settle gives the application list time to load.
        TestBackend.settle(1500);
        RecyclerView list = v.findViewById(R.id.rv_content);
        HallData.layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The application made first sits in the second row.
        assertEquals("【郑大】申请加入纪念馆", text(list.getChildAt(1), R.id.tv_message));
        // Agreeing goes through a confirm dialog. After confirm, the row must leave the list.
        HallData.click(list.getChildAt(1).findViewById(R.id.tv_agree));
        HallData.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        HallData.layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        HallData.click(list.getChildAt(0).findViewById(R.id.tv_refuse));
        HallData.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals(0, list.getAdapter().getItemCount());
        // The refused applicant is not added, so the members are the owner plus the one agreed
        // applicant, listed second.
        List<FamilyAndFriendsData> members = members(hall);
        assertEquals(2, members.size());
        assertEquals("郑大", members.get(1).getRealname());
    }

    @Test
    public void theOwnerKicksAMemberOutAndAMemberQuits() throws Exception {
        String owner = HallData.login();
        int hall = HallData.createHall("郑四", "");
        HallData.login();
        int first = apply(hall, "son", "郑大");
        // The second applicant's login is kept so that user can later quit.
        String quitter = HallData.login();
        int second = apply(hall, "daughter", "郑二");
        user(owner);
        agree(first);
        agree(second);
        RecyclerView list = familyTab(HallData.open(hall, "private")).findViewById(R.id.rv_content);
        HallData.layout(list);
        // The list holds the owner plus the two approved members.
        assertEquals(3, list.getAdapter().getItemCount());
        // The owner's row shows the creator icon and has no kick action.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_create).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_kick).getVisibility());
        TextView kick = list.getChildAt(1).findViewById(R.id.tv_kick);
        assertEquals("踢出", kick.getText().toString());
        HallData.click(kick);
        HallData.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals(2, list.getAdapter().getItemCount());

        // As a member, the same action button on their own row reads quit, and the owner's row
        // still has none.
        user(quitter);
        list = familyTab(HallData.open(hall, "private")).findViewById(R.id.rv_content);
        HallData.layout(list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_kick).getVisibility());
        TextView quit = list.getChildAt(1).findViewById(R.id.tv_kick);
        assertEquals("退出", quit.getText().toString());
        HallData.click(quit);
        HallData.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // After one kick and one quit, only the owner remains.
        assertEquals(1, members(hall).size());
    }

    /** Logs in and keeps the user as the Mine tab does, so the screens know who is looking. */
    private static void user(String phone) throws Exception {
        TestBackend.login(phone);
        // Reads the profile from the mine endpoint and saves it through LoginHelper.
        LoginHelper.saveUserInfo(HallData.request(HttpMethod.GET, "https://api.memorial.example/api/v1/mine/user", null, new TypeToken<UserInfo>() {}.getType()));
    }

    private static ViewGroup familyTab(MemorialMemorialMainActivity a) throws Exception {
        // Child 4 of the tab group opens the family fragment.
        HallData.click(((RadioGroup) a.findViewById(R.id.bt_tab)).getChildAt(4));
        // get() throws if the family fragment is not attached.
        View v = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FamilyAndFriendsFragment).findFirst().get().requireView();
        HallData.layout(v);
        // The bottom action button is the last child of this container, which is where lastChild
        // reads it.
        return v.findViewById(R.id.rl_base_parent);
    }

    private static JoinGroupActivity join(MemorialMemorialMainActivity a) throws Exception {
        TextView bottom = lastChild(familyTab(a));
        assertEquals("加入亲友团", bottom.getText().toString());
        HallData.click(bottom);
        JoinGroupActivity j = Robolectric.buildActivity(JoinGroupActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // A fixed settle gives the relation lists time to load.
        TestBackend.settle(500);
        return j;
    }

    private static int apply(int hall, String relation, String name) throws Exception {
        // The name is URL-encoded as UTF-8 because it is not ASCII, and the relation is sent as
        // its code.
        Map<String, Object> a = HallData.request(HttpMethod.POST, URL + "/apply?mh_id=" + hall + "&od_relation=" + relation
                + "&realname=" + URLEncoder.encode(name, "UTF-8"), null, new TypeToken<Map<String, Object>>() {}.getType());
        // Gson reads JSON numbers in an Object map as Double, so the id is narrowed through
        // Number.
        return ((Number) a.get("id")).intValue();
    }

    private static void agree(int apply) throws Exception {
        // apply_flag=1 approves the application, as the member count in the kick test confirms.
        HallData.request(HttpMethod.PUT, URL + "/apply?apply_id=" + apply + "&apply_flag=1", null, new TypeToken<Object>() {}.getType());
    }

    private static List<VerifyData> applications(int hall) throws Exception {
        RequestListData<VerifyData> page = HallData.request(HttpMethod.GET, URL + "/apply?id=" + hall, null,
                new TypeToken<RequestListData<VerifyData>>() {}.getType());
        return page.getData();
    }

    private static List<FamilyAndFriendsData> members(int hall) throws Exception {
        RequestListData<FamilyAndFriendsData> page = HallData.request(HttpMethod.GET, URL + "?mh_id=" + hall, null,
                new TypeToken<RequestListData<FamilyAndFriendsData>>() {}.getType());
        return page.getData();
    }

    private static TextView lastChild(ViewGroup parent) {
        // Assumes the group has children and that the last one is a TextView; otherwise it throws.
        return (TextView) parent.getChildAt(parent.getChildCount() - 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
