/*
 * Drives the life-story tab of the hall screen against the test backend, which is started once for
 * the class. Each test logs a fresh user in, creates a hall with HallData, opens the hall screen
 * and reaches the tab through lifeTab. Assertions read both the rendered views and the stories
 * stored on the server, so an edit is checked from tap to storage. The stories list is compared by
 * index, so its order is expected to follow the order the persons were given to createHall.
 */
package com.jalrira.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.gson.reflect.TypeToken;
import com.jalrira.TestBackend;
import com.jalrira.base.InputActivity;
import com.jalrira.base.data.MemorialRequestData;
import com.jalrira.memorialhall.HallData;
import com.jalrira.memorialhall.main.MemorialMemorialMainActivity;
import com.jalrira.network.HttpMethod;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The hall's life-story tab: each person's page and story, and the owner's edit through the input screen. */
@RunWith(RobolectricTestRunner.class)
public class LifeFragmentTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theOwnerReadsAndEditsEachPersonsStory() throws Exception {
        HallData.login();
        int hall = HallData.createHall("李父", "一生勤劳。", "李母", "");
        MemorialMemorialMainActivity a = HallData.open(hall, "private");
        View life = lifeTab(a);
        // The banner's first child is taken as its ViewPager2. With two persons, the adapter holds
        // one page per person.
        ViewPager2 pages = (ViewPager2) ((ViewGroup) life.findViewById(R.id.banner_life)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals("关于李父", text(life, R.id.tv_about_title));
        assertEquals("一生勤劳。", text(life, R.id.tv_about_content));
        // Jumping to page 1 without smooth scrolling, then settling for 200 ms, makes the about
        // card show the second person. That person was created with an empty story, so the
        // empty-state view is visible.
        pages.setCurrentItem(1, false);
        TestBackend.settle(200);
        assertEquals("关于李母", text(life, R.id.tv_about_title));
        assertEquals(View.VISIBLE, life.findViewById(R.id.ll_empty).getVisibility());
        HallData.click(life.findViewById(R.id.tv_modify));
        // Tapping modify starts the input screen rather than editing in place. The result is
        // handed back with receiveResult instead of running InputActivity itself.
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("编辑生平", edit.getStringExtra(InputActivity.KEY_INPUT_TITLE));
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra(InputActivity.KEY_INPUT_CONTENT, "慈祥的母亲。"));
        TestBackend.settle(1000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("慈祥的母亲。", text(life, R.id.tv_about_content));
        // Index 1 is the second person, which checks that the new text reached the server and not
        // only the view.
        assertEquals("慈祥的母亲。", stories(hall).get(1).getLife_stroy());
    }

    @Test
    public void aVisitorCannotEdit() throws Exception {
        HallData.login();
        int hall = HallData.createHall("赵一", "好人。");
        // A second login switches to a new user, so the hall opened next belongs to someone else
        // and the modify control must be hidden.
        HallData.login();
        View life = lifeTab(HallData.open(hall, "private"));
        assertEquals("好人。", text(life, R.id.tv_about_content));
        assertEquals(View.GONE, life.findViewById(R.id.tv_modify).getVisibility());
    }

    @Test
    public void anEmptyEditIsRefused() throws Exception {
        HallData.login();
        int hall = HallData.createHall("钱一", "原来的生平。");
        MemorialMemorialMainActivity a = HallData.open(hall, "private");
        View life = lifeTab(a);
        HallData.click(life.findViewById(R.id.tv_modify));
        // The empty string comes back as a successful input result, so the refusal must come from
        // the tab's own check. The server's copy stays unchanged.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(InputActivity.KEY_INPUT_CONTENT, ""));
        TestBackend.settle(1000);
        assertEquals("生平内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("原来的生平。", stories(hall).get(0).getLife_stroy());
    }

    /**
     * Child 1 of the bottom RadioGroup is the life tab. The title check confirms the switch before
     * the fragment is found among all attached fragments. The view is then laid out so its
     * children have a size.
     */
    static View lifeTab(MemorialMemorialMainActivity a) throws Exception {
        HallData.click(((RadioGroup) a.findViewById(R.id.bt_tab)).getChildAt(1));
        assertEquals("生平", a.getBtTitle().getTitle().toString());
        View life = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LifeFragment).findFirst().get().getView();
        HallData.layout(life);
        return life;
    }

    private static List<MemorialRequestData.Person> stories(int hall) throws Exception {
        return HallData.request(HttpMethod.GET, "https://memorial-api.example/api/v1/memorialHall/person/lifeStory?id=" + hall, null,
                new TypeToken<List<MemorialRequestData.Person>>() {}.getType());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
