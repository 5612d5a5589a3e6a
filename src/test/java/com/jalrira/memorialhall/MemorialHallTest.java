/*
 * Checks the memorial hall screen and the web page screen under Robolectric, against the backend
 * that TestBackend.start brings up once per class. Each hall test logs in through HallData, gets a
 * hall id (found by search, freshly created, or one assumed absent), opens the screen with
 * HallData.open and a visibility type, then reads views and drives them through HallData.click.
 * Popups are read from the application shadow's most recent popup window, so every popup check
 * depends on the click just before it having opened that popup. The two web page tests build
 * WebViewActivity directly from an Intent and read the shadow WebView's last loaded URL.
 */
package com.jalrira.memorialhall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.reflect.TypeToken;
import com.jalrira.TestBackend;
import com.jalrira.base.activity.WebViewActivity;
import com.jalrira.base.memorial.MemorialPeople;
import com.jalrira.base.memorial.RequestListData;
import com.jalrira.base.widget.popup.BottomWeChatSharePopupWindow;
import com.jalrira.memorialhall.main.MemorialMemorialMainActivity;
import com.jalrira.network.HttpMethod;
import com.jalrira.othermiss.main.MainActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Opening a hall (tabs, follow, share, report, deleted hall) and the web page with its share button. */
@RunWith(RobolectricTestRunner.class)
public class MemorialHallTest {

    /**
     * Runs once before any test in the class, because every test below sends requests that need
     * the backend already listening.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aVisitorOpensAPublicHallAndFollowsIt() throws Exception {
        HallData.login();
        // Uses the first search result, so at least one public hall must exist on the backend; an
        // empty list makes get(0) throw. The anonymous TypeToken subclass keeps the generic type
        // so Gson can build RequestListData of MemorialPeople.
        RequestListData<MemorialPeople> found = HallData.request(HttpMethod.GET, "https://memorial-api.example/api/v1/memorialHall/search?mh_type=public", null,
                new TypeToken<RequestListData<MemorialPeople>>() {}.getType());
        int hall = found.getData().get(0).getId();
        MemorialMemorialMainActivity a = HallData.open(hall, "public");
        assertEquals(View.GONE, a.findViewById(R.id.rl_load).getVisibility());
        assertEquals(4, ((RadioGroup) a.findViewById(R.id.bt_tab)).getChildCount());
        // Loads the tabs a second time. The count must still be four afterwards, so a repeated
        // load has to replace the buttons rather than append to them.
        a.getPresenter().getTabData(a, false);
        assertEquals(4, ((RadioGroup) a.findViewById(R.id.bt_tab)).getChildCount());
        assertTrue(((RadioButton) ((RadioGroup) a.findViewById(R.id.bt_tab)).getChildAt(0)).isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_collect).getVisibility());
        // Reads the follow state back from the hall detail on the server, not from the icon. The
        // first click must set is_focus to 1 and the second must set it back to 0.
        HallData.click(a.findViewById(R.id.iv_collect));
        assertEquals(1, HallData.detail(hall).is_focus());
        HallData.click(a.findViewById(R.id.iv_collect));
        assertEquals(0, HallData.detail(hall).is_focus());
    }

    @Test
    public void theOwnersPrivateHallHasFiveTabsAndNoFollow() throws Exception {
        HallData.login();
        int hall = HallData.createHall("王一", "");
        MemorialMemorialMainActivity a = HallData.open(hall, "private");
        assertEquals(5, ((RadioGroup) a.findViewById(R.id.bt_tab)).getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.iv_collect).getVisibility());
        // The owner's private hall must not offer the report icon; compare the outsider case
        // below, where it is visible.
        assertTrue(a.findViewById(R.id.iv_report).getVisibility() != View.VISIBLE);
    }

    @Test
    public void anOutsiderOfAPrivateHallGetsTheReportMenu() throws Exception {
        HallData.login();
        int hall = HallData.createHall("王二", "");
        // The second login happens after the hall is created, so the hall is opened by a user
        // other than its creator, and only that case shows the report icon.
        HallData.login();
        MemorialMemorialMainActivity a = HallData.open(hall, "private");
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_report).getVisibility());
        HallData.click(a.findViewById(R.id.iv_report));
        RecyclerView items = latestPopup().getContentView().findViewById(R.id.rv_select);
        // A RecyclerView creates no child rows until it is laid out, so getChildAt(0) would be
        // null without this step.
        HallData.layout(items);
        assertEquals("举报", ((TextView) items.getChildAt(0).findViewById(R.id.tv_item_name)).getText().toString());
    }

    @Test
    public void aDeletedHallShowsTheDeletedViewAndGoesBackToTheMainScreen() throws Exception {
        HallData.login();
        // Drops screens left over from earlier tests, so that the main screen built next is the
        // only earlier screen when back is pressed.
        TestBackend.forgetEarlierScreens();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens an id that no test here creates, so the detail lookup finds no hall and the screen
        // shows its empty view with the tabs hidden.
        MemorialMemorialMainActivity a = HallData.open(987654, "private");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_empty_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bt_tab).getVisibility());
        a.findViewById(R.id.tv_back).performClick();
        assertTrue(a.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void sharingAHallWithoutWeChatSaysSo() throws Exception {
        HallData.login();
        int hall = HallData.createHall("王三", "");
        MemorialMemorialMainActivity a = HallData.open(hall, "private");
        // The share link ends in the hall id; for example hall 12 must give a link ending
        // "/share/hall/12".
        assertTrue(a.getLink().endsWith("/share/hall/" + hall));
        HallData.click(a.findViewById(R.id.iv_share));
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        RecyclerView items = popup.getContentView().findViewById(R.id.rv_select);
        HallData.layout(items);
        // Two share targets are listed. Tapping the first one under Robolectric, where WeChat is
        // absent, must show a toast and dismiss the popup.
        assertEquals(2, items.getAdapter().getItemCount());
        HallData.click(items.getChildAt(0));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(!popup.isShowing());
    }

    @Test
    public void aWebPageLoadsItsUrlAndOffersSharing() throws Exception {
        // TestBackend.start also returns a handle whose base URL makes the page address, so the
        // page is served by the same backend.
        String url = TestBackend.start().baseUrl() + "/page/article/1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("web_url", url);
        // ShareData carries title, description, link and a null fourth argument. The right title
        // icon is expected to open sharing with it.
        intent.putExtra("web_data", new BottomWeChatSharePopupWindow.ShareData("家祭的基本礼仪", "简述家祭的流程", url, null));
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.w_view)).getLastLoadedUrl());
        assertNotNull(a.getBtTitle().getRightIcon());
        a.pageTitle("家祭的基本礼仪");
        assertEquals("家祭的基本礼仪", a.getBtTitle().getTitle().toString());
        // Calls the title bar's right-click handler directly, as a tap on the share icon would.
        a.onRightClick(a.getBtTitle());
        assertTrue(latestPopup().isShowing());
    }

    @Test
    public void aWebPageWithoutUrlSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // No "web_url" extra is put on the Intent, so the screen must show a toast and load
        // nothing, leaving the last loaded URL null.
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("文章url获取失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf((WebView) a.findViewById(R.id.w_view)).getLastLoadedUrl());
    }

    /**
     * Only meaningful right after the action that shows a popup; an older popup would be returned
     * otherwise.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
