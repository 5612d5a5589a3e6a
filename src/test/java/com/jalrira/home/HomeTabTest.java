/*
 * Runs MainActivity's Home tab under Robolectric against the server TestBackend starts, covering
 * the feed, the public and family hall pages, the ranking boards, hall search and the login gate
 * for creating a hall. openMain requests the common dictionary and polls for it before building
 * the activity, then lets the home requests settle. Family halls are made through call(), which
 * posts to the server with HttpProxy and blocks on a latch; the static hallsMade flag keeps later
 * tests from making them again. Tabs are found by their visible text in a depth-first walk, lists
 * are read through MemorialAdapter titles, and opened() decides whether a tap must start a screen.
 */
package com.jalrira.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jalrira.TestBackend;
import com.jalrira.base.BaseApiCallback;
import com.jalrira.base.Constan;
import com.jalrira.base.adapter.MemorialAdapter;
import com.jalrira.base.data.Home;
import com.jalrira.home.adapter.HomeBlessRangeAdapter;
import com.jalrira.home.adapter.HomeMemorialRangeAdapter;
import com.jalrira.home.adapter.HomePublicFestivalHallAdapter;
import com.jalrira.home.adapter.HomeRiseHallRangeAdapter;
import com.jalrira.home.main.MainHomeFragment;
import com.jalrira.home.publicmemorial.PublicMemorialFragment;
import com.jalrira.home.publicmemorial.PublicMemorialListFragment;
import com.jalrira.home.search.SearchActivity;
import com.jalrira.network.HttpMethod;
import com.jalrira.network.HttpProxy;
import com.jalrira.network.HttpRequest;
import com.jalrira.othermiss.main.MainActivity;
import java.lang.reflect.Type;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Home tab of the main screen against the stand-in server: feed, public halls, family halls, hall search. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Set at the end of makeFamilyHalls, so the halls are made once; if a request fails partway,
     * the flag stays false and the next caller tries again.
     */
    private static boolean hallsMade;

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    private static MainActivity openMain() throws Exception {
        // Polls every 50 ms for at most 100 rounds, about 5 s; if the dictionary never arrives,
        // the loop simply ends and the activity is built anyway.
        Constan.INSTANCE.sendCommonRequest("all");
        for (int i = 0; i < 100 && Constan.INSTANCE.getCommonDict() == null; i++) Thread.sleep(50);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the requests that start during setup 1500 ms to answer before the test reads the
        // screen.
        TestBackend.settle(1500);
        return main;
    }

    private static void tapTab(View root, String title) throws Exception {
        // Fails with the title as the message when no visible view shows that text.
        View tab = find(root, title);
        assertNotNull(title, tab);
        tab.performClick();
        TestBackend.settle(1500);
    }

    private static View find(View v, String text) {
        // Invisible and GONE views are skipped with their whole subtree, so a matching label on a
        // hidden page is not found; the first match in child order wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters with the TextView's CharSequence, so styled text still
        // matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The screen a tap started; a route whose loader is not in the build yet opens nothing. */
    private static Intent opened(MainActivity main, String routeLoader) {
        // The started intent is consumed here; when com.jalrira.routers.<routeLoader> can be
        // loaded an intent is required, otherwise none may have been started, and the caller
        // receives null.
        Intent next = shadowOf(main).getNextStartedActivity();
        try {
            Class.forName("com.jalrira.routers." + routeLoader);
            assertNotNull(next);
        } catch (ClassNotFoundException e) {
            assertNull(next);
        }
        return next;
    }

    private static HomeFragment home(MainActivity main) {
        // Returns the first HomeFragment among the activity's fragments, or null when there is
        // none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) return (HomeFragment) f;
        return null;
    }

    private static RecyclerView publicPage(PublicMemorialFragment page, String cate) {
        // Every child fragment is cast to PublicMemorialListFragment, so a child of another type
        // throws ClassCastException; the category "" picks the list of all public halls.
        for (Fragment f : page.getChildFragmentManager().getFragments())
            if (cate.equals(((PublicMemorialListFragment) f).getCateStr())) return ((PublicMemorialListFragment) f).getRvContent();
        return null;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Titles come from the adapter's data, not from views, so rows that were never laid out
        // are included.
        MemorialAdapter adapter = (MemorialAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getListData().get(i).getMh_title());
        return names;
    }

    private static Map<String, Object> call(String path, Map<String, Object> params, Object json) throws Exception {
        // The latch is released in onComplete, and exactly one onData delivery is required, so a
        // reply that completes without data fails the size check.
        CountDownLatch done = new CountDownLatch(1);
        List<Map<String, Object>> reply = new ArrayList<>();
        // Every request goes out as a POST; a JSON body is added only when json is non-null, and
        // each param is added separately.
        HttpRequest.Builder<Object> b = new HttpProxy<Object>().createBuilder().setUrl("https://memorial.example" + path).setMethod(HttpMethod.POST);
        if (json != null) b.putData(json);
        params.forEach(b::putParams);
        b.setCallback(new BaseApiCallback<Map<String, Object>>() {
            // The anonymous TypeToken subclass keeps the Map<String, Object> type so the data is
            // decoded into a map.
            public Type getDataType() { return new TypeToken<Map<String, Object>>() {}.getType(); }
            public void onData(Map<String, Object> data) { reply.add(data); }
            @Override public void onComplete() { done.countDown(); }
        }).build().execute();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(1, reply.size());
        return reply.get(0);
    }

    /** Two family halls made by a user through the server, each blessed today, the first one risen. */
    private static void makeFamilyHalls() throws Exception {
        if (hallsMade) return;
        // All halls are made under one fixed account, which then blesses them and posts the uplog.
        TestBackend.login("13900000501");
        List<Object> ids = new ArrayList<>();
        for (String name : new String[]{"周伯通", "周念慈"}) {
            Map<String, Object> person = Map.of("dd_name", name, "dd_birthday", "1930-01-02", "dd_deathday", "2010-03-04");
            // hall_id is read from each create reply; Gson decodes numbers in an Object map as
            // Double, which is why they are turned back into ints with intValue below.
            ids.add(call("/api/v1/memorialHall/create?flag=1", Map.of(),
                    Map.of("mh_kind", "single", "mh_bg_no", "S0001", "mh_music_no", "M001", "persons", List.of(person))).get("hall_id"));
        }
        // Each hall gets a wish blessing in creation order, and only the first gets the birthday
        // uplog that makes it the risen hall.
        for (Object id : ids)
            call("/api/v1/memorialHall/blessings", Map.of("mh_id", ((Number) id).intValue(), "bless_kind", "wish", "text_msg", "愿安"), null);
        call("/api/v1/memorialHall/uplogs", Map.of("mh_id", ((Number) ids.get(0)).intValue(), "up_tags", "birthday", "text_msg", "生日快乐"), null);
        hallsMade = true;
    }

    @Test
    public void todaysBlessingsFlipAndTheRisenHallShows() throws Exception {
        makeFamilyHalls();
        MainActivity main = openMain();
        TextView hall = main.findViewById(R.id.tv_bless_hall_name);
        // The second hall, blessed last, shows first; after the right arrow and 2100 ms of
        // main-looper time, the card must show the first hall.
        assertEquals("周念慈", hall.getText().toString());
        main.findViewById(R.id.img_right).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("周伯通", hall.getText().toString());
        assertEquals("周伯通", ((TextView) main.findViewById(R.id.tv_name_rise_hall)).getText().toString());
        // The risen hall's dates render as the birth and death years joined by "~", here 1930 and
        // 2010 from the person data above.
        assertEquals("1930~2010", ((TextView) main.findViewById(R.id.tv_date_rise_hall)).getText().toString());
        assertEquals("生日快乐", ((TextView) main.findViewById(R.id.tv_rise_hall_content)).getText().toString());
    }

    @Test
    public void homeFeedShowsTheServersSectionsAndAPublicHallOpensItsHall() throws Exception {
        MainActivity main = openMain();
        RecyclerView halls = main.findViewById(R.id.recycler_pubmh);
        HomePublicFestivalHallAdapter adapter = (HomePublicFestivalHallAdapter) halls.getAdapter();
        // Exactly two public halls come from the server; the names are compared as a set because
        // their order is not fixed.
        assertEquals(2, adapter.getItemCount());
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 2; i++) names.add(adapter.getItem(i).getMh_title());
        assertEquals(Set.of("无名英雄", "林先生、林夫人"), names);
        // The headline may show any one of four titles, so only membership is checked.
        assertTrue(Set.of("家祭的基本礼仪", "追思会如何筹备", "清明节的由来", "冬至祭祖习俗")
                .contains(((TextView) main.findViewById(R.id.tv_encyclopedias)).getText().toString()));

        // Measuring and laying out at 1000 by 400 creates the view holders; without it
        // findViewHolderForAdapterPosition(1) would be null.
        halls.measure(0, 0);
        halls.layout(0, 0, 1000, 400);
        halls.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent hall = opened(main, "MemorialHallRouter");
        // With no route loader, no screen opens and there is nothing more to check.
        if (hall == null) return;
        assertEquals("com.jalrira.memorialhall.main.MemorialMemorialMainActivity", hall.getComponent().getClassName());
        // The hall screen gets the tapped hall's id as "memorialId" and the type "public".
        assertEquals(adapter.getItem(1).getMh_id(), hall.getIntExtra("memorialId", 0));
        assertEquals("public", hall.getStringExtra("memorialType"));
    }

    @Test
    public void rankingTabsSwapTheListBetweenTheThreeBoards() throws Exception {
        MainActivity main = openMain();
        RecyclerView range = main.findViewById(R.id.recycler_range);
        // The same RecyclerView starts with the memorial ranking and gets a new adapter type for
        // each board tapped.
        assertTrue(range.getAdapter() instanceof HomeMemorialRangeAdapter);
        main.findViewById(R.id.ll_bless_range).performClick();
        assertTrue(range.getAdapter() instanceof HomeBlessRangeAdapter);
        main.findViewById(R.id.ll_rise_hall_range).performClick();
        assertTrue(range.getAdapter() instanceof HomeRiseHallRangeAdapter);
    }

    /** The server's home data with no articles and the given halls risen today. */
    private static Home homeWithRisenHalls(String... titles) throws Exception {
        // The raw index JSON is edited before it is parsed: articles emptied and upmh replaced by
        // one entry per title, all with mh_id 1 and both dates in a single mh_date string.
        JsonObject home = TestBackend.call("", "GET", "/api/v1/index", null).getAsJsonObject();
        home.add("article", new JsonArray());
        JsonArray risen = new JsonArray();
        for (String title : titles)
            risen.add(JsonParser.parseString("{\"avatar\": \"\", \"end_date\": \"\", \"mh_date\": \"1930-01-02-2010-03-04\", \"mh_id\": 1,"
                    + " \"mh_pic\": \"\", \"mh_kind\": \"single\", \"mh_title\": \"" + title + "\", \"nickname\": \"周\", \"opt_uid\": 1,"
                    + " \"text_msg\": \"\", \"up_id\": 1, \"up_tags\": \"birthday\"}"));
        home.add("upmh", risen);
        return new Gson().fromJson(home, Home.class);
    }

    @Test
    public void reloadsWithNoArticlesAndMoreRisenHallsPageToTheNewestList() throws Exception {
        MainActivity main = openMain();
        // Page 0 is fed one risen hall, then two; the banner can move to item 1 and show the
        // second title only if the later list replaced the earlier one.
        MainHomeFragment page = (MainHomeFragment) home(main).getBaseFragmentMap().get(0);
        page.onDataCallBack(0, homeWithRisenHalls("甲馆"));
        page.onDataCallBack(0, homeWithRisenHalls("甲馆", "乙馆"));
        ViewPager2 risen = (ViewPager2) ((ViewGroup) main.findViewById(R.id.banner_rise_hall)).getChildAt(0);
        risen.setCurrentItem(1, false);
        assertEquals("乙馆", ((TextView) main.findViewById(R.id.tv_name_rise_hall)).getText().toString());
    }

    @Test
    public void publicHallsPageListsEveryPublicHallAndFiltersByKind() throws Exception {
        MainActivity main = openMain();
        tapTab(main.findViewById(R.id.magic), "公祭馆");
        // The tab switches the outer ViewPager to page 1, whose base fragment is the
        // PublicMemorialFragment read next.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
        PublicMemorialFragment page = (PublicMemorialFragment) home(main).getBaseFragmentMap().get(1);
        // The category "" holds both public halls; the next tab moves the inner pager to index 1,
        // whose "hero" list holds a single hall.
        assertEquals(Set.of("无名英雄", "林先生、林夫人"), new HashSet<>(titles(publicPage(page, ""))));
        tapTab(page.getView(), "英烈");
        assertEquals(1, page.getViewPager().getCurrentItem());
        assertEquals(List.of("无名英雄"), titles(publicPage(page, "hero")));
    }

    @Test
    public void stayingOnTheFamilyHallsPageKeepsTheHomePageAndItsHeadlineFlips() throws Exception {
        MainActivity main = openMain();
        tapTab(main.findViewById(R.id.magic), "亲友馆");
        // The pager's scroll to the page ends as on a screen: drawn to its end, then the pages settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the window must already be laid out; a zero
        // width or height would make createBitmap throw.
        Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        root.draw(screen);
        root.draw(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 4500 ms on the family page before going back, then 4500 ms more plus 2100 ms of looper
        // time; the headline must have changed, so its rotation keeps running after the page
        // change.
        TestBackend.settle(4500);
        tapTab(main.findViewById(R.id.magic), "首页");
        TextView headline = main.findViewById(R.id.tv_encyclopedias);
        String before = headline.getText().toString();
        TestBackend.settle(4500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNotEquals(before, headline.getText().toString());
    }

    @Test
    public void familyHallsPageListsPrivateHallsAndOpensOne() throws Exception {
        makeFamilyHalls();
        MainActivity main = openMain();
        tapTab(main.findViewById(R.id.magic), "亲友馆");
        // Base fragment 2 is the family list; a 1000 by 2000 layout creates row 0 for the tap, and
        // the failure message lists the titles found.
        RecyclerView list = ((PublicMemorialListFragment) home(main).getBaseFragmentMap().get(2)).getRvContent();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> names = titles(list);
        assertTrue(names.toString(), names.containsAll(List.of("周伯通", "周念慈")));
        assertFalse(names.contains("无名英雄"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent hall = opened(main, "MemorialHallRouter");
        // When a hall screen opens, it is told the hall is "private".
        if (hall != null) assertEquals("private", hall.getStringExtra("memorialType"));
    }

    @Test
    public void theFamilyHallsPageStillListsPrivateHallsAfterTheScreenIsRecreated() throws Exception {
        makeFamilyHalls();
        // Same preparation as openMain, but the controller is kept so the activity can be
        // recreated.
        Constan.INSTANCE.sendCommonRequest("all");
        for (int i = 0; i < 100 && Constan.INSTANCE.getCommonDict() == null; i++) Thread.sleep(50);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.settle(1500);
        screen.recreate();
        TestBackend.settle(1500);
        // Read after recreate so the recreated activity is the one tested.
        MainActivity main = screen.get();
        tapTab(main.findViewById(R.id.magic), "亲友馆");
        PublicMemorialListFragment page = null;
        // The last PublicMemorialListFragment among the home fragment's children is taken; if none
        // is found, page stays null and the next line throws NullPointerException.
        for (Fragment f : home(main).getChildFragmentManager().getFragments())
            if (f instanceof PublicMemorialListFragment) page = (PublicMemorialListFragment) f;
        assertEquals("private", page.getTypeStr());
        assertTrue(titles(page.getRvContent()).containsAll(List.of("周伯通", "周念慈")));
    }

    @Test
    public void searchFindsHallsByNameAndKeepsTheHistoryUntilCleared() throws Exception {
        makeFamilyHalls();
        MainActivity main = openMain();
        main.findViewById(R.id.ll_search).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());

        // SearchActivity is built from the intent the search button started.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        TestBackend.settle(300);
        EditText box = search.findViewById(R.id.et_search);
        box.setText("周");
        // The search runs through the editor's search action, not a button; both family halls must
        // be found and the history section hidden.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.settle(1500);
        RecyclerView results = search.findViewById(R.id.rv_content);
        assertTrue(titles(results).containsAll(List.of("周伯通", "周念慈")));
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_history).getVisibility());

        // A second screen from the same intent lists the earlier search as its one history entry
        // until the delete icon clears it.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        TestBackend.settle(300);
        RecyclerView history = again.findViewById(R.id.rv_content);
        assertEquals(1, history.getAdapter().getItemCount());
        again.findViewById(R.id.iv_delete).performClick();
        TestBackend.settle(300);
        assertEquals(0, history.getAdapter().getItemCount());
    }

    @Test
    public void aNameNoHallHasShowsTheEmptyView() throws Exception {
        // Built without a start intent; a name no hall has shows the empty view and hides the
        // list.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        box.setText("不存在的名字");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.settle(1500);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ic_empty).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.rv_content).getVisibility());
    }

    @Test
    public void creatingAHallWhileLoggedOutOpensLoginFirst() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.ll_add_memorial).performClick();
        // When BaseRouter's loader exists the started screen must be the login activity; either
        // way no second activity may follow.
        Intent next = opened(main, "BaseRouter");
        if (next != null) assertEquals("com.jalrira.base.activity.login.LoginActivity", next.getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
