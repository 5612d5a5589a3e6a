/*
 * Checks the Encyclopedias screens: the tab in MainActivity filled from the home response, an
 * article row opening a web page, a category list, and the surname index with its search. It also
 * unit-tests two pieces in isolation, row reuse in the article adapter and the order
 * PinyinComparator gives. Lists fed by the network are read through list(), which waits for rows
 * and then forces a layout so view holders exist. Screens that are opened are checked through the
 * intents recorded on the shadow, and are built from those intents only when the test goes on
 * inside them.
 */
package com.jalrira.encyclopedias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrira.TestBackend;
import com.jalrira.base.activity.WebViewActivity;
import com.jalrira.encyclopedias.adapter.EncyclopediasAdapter;
import com.jalrira.encyclopedias.adapter.EncyclopediasData;
import com.jalrira.encyclopedias.findroot.FindRootActivity;
import com.jalrira.encyclopedias.findroot.SurnamesData;
import com.jalrira.encyclopedias.otherencyclopedias.EncyclopediasListActivity;
import com.jalrira.encyclopedias.search.SearchActivity;
import com.jalrira.othermiss.main.MainActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Jobs 52-55: the Encyclopedias tab fed by the home response, a category list, and the surname index. */
@RunWith(RobolectricTestRunner.class)
public class EncyclopediasTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /**
     * Polls for up to 100 rounds of settle(50) until the list has an adapter with at least one
     * row. If it never fills, the list is still returned and the caller's count assertion fails.
     * measure(0, 0) leaves both sizes unspecified, and the fixed 1080 by 2000 layout then binds
     * the visible rows.
     */
    private static RecyclerView list(Activity screen, int id) throws InterruptedException {
        RecyclerView list = screen.findViewById(id);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) TestBackend.settle(50);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    @Test
    public void theTabShowsTheHomeArticlesAndOpensOneAsAWebPage() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is not polled; a fixed settle gives the home request time to fill it.
        TestBackend.settle(1500);
        // The tab is found by type among the attached fragments, and get() throws if it is
        // missing.
        EncyclopediasFragment tab = (EncyclopediasFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EncyclopediasFragment).findFirst().get();
        RecyclerView articles = tab.requireView().findViewById(R.id.rv_content);
        articles.measure(0, 0);
        articles.layout(0, 0, 1080, 2000);
        assertTrue(articles.getAdapter().getItemCount() > 1);
        articles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The article row must pass its page address in the web_url extra.
        assertTrue(web.getStringExtra("web_url").startsWith("http"));

        tab.requireView().findViewById(R.id.iv_encyclopedias_li).performClick();
        Intent category = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(EncyclopediasListActivity.class.getName(), category.getComponent().getClassName());
        // The category screen is built from the intent the tab sent, so it loads the list for that
        // category.
        Activity listScreen = Robolectric.buildActivity(EncyclopediasListActivity.class, category).setup().get();
        assertTrue(list(listScreen, R.id.rv_content).getAdapter().getItemCount() > 0);
    }

    @Test
    public void aReusedArticleRowKeepsNothingOfTheArticleBefore() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The first item fills every optional field and the second leaves them null. Binding both
        // into one holder shows whether each field is reset.
        EncyclopediasAdapter adapter = new EncyclopediasAdapter(screen, new ArrayList<>(Arrays.asList(
                new EncyclopediasData(1, "清明节的由来", null, "节日", "张三", 12, "2024-04-04", "#FF0000", null, null, null, "http://a"),
                new EncyclopediasData(2, "冬至祭祖习俗", null, null, null, null, null, null, null, null, null, "http://b"))));
        // The holder is made without a RecyclerView, with a bare FrameLayout as parent and view
        // type 0.
        EncyclopediasAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        // The type label's colour before any bind is the baseline. The first item carries a colour
        // value that binding may apply.
        int plainColor = row.getTvType().getCurrentTextColor();
        adapter.onBindViewHolder(row, 0);
        // Author and date are joined by two spaces.
        assertEquals("张三  2024-04-04", row.getTvAuthor().getText().toString());
        adapter.onBindViewHolder(row, 1);
        assertEquals("冬至祭祖习俗", row.getTvTitle().getText().toString());
        // After rebinding with the null fields, each text must be empty. The type label must also
        // return to its baseline colour with no background.
        assertEquals("", row.getTvType().getText().toString());
        assertEquals("", row.getTvAuthor().getText().toString());
        assertEquals("", row.getTvViews().getText().toString());
        assertEquals(plainColor, row.getTvType().getCurrentTextColor());
        assertNull(row.getTvType().getBackground());
    }

    @Test
    public void surnamesAreIndexedByTheirInitialAndOpenTheirPage() throws Exception {
        FindRootActivity screen = Robolectric.buildActivity(FindRootActivity.class).setup().get();
        RecyclerView names = list(screen, R.id.lv_name_list);
        assertTrue(names.getAdapter().getItemCount() > 1);
        names.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(WebViewActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void surnameSearchFromTheIndexFindsASurnameAndOpensItsPage() throws Exception {
        FindRootActivity index = Robolectric.buildActivity(FindRootActivity.class).setup().get();
        index.findViewById(R.id.ll_search_parent).performClick();
        Intent search = Shadows.shadowOf(index).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        EditText box = screen.findViewById(R.id.et_search);
        box.setText("王");
        // The search is triggered by the keyboard's search action on the box.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = list(screen, R.id.rv_content);
        // The backend data must hold exactly one surname matching this query.
        assertEquals(1, results.getAdapter().getItemCount());
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(WebViewActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void surnamesSortByPinyinInitialWithOthersLast() {
        // A plain character comparison would put "Z" (90) before "l" (108), and "#" (35) before
        // both. The expected order therefore needs the comparator to ignore letter case and to put
        // "#" after every letter.
        List<SurnamesData> names = new ArrayList<>(Arrays.asList(
                new SurnamesData(1, "张", "Z", "", null, null, null),
                new SurnamesData(2, "其他", "#", "", null, null, null),
                new SurnamesData(3, "李", "l", "", null, null, null)));
        names.sort(new PinyinComparator());
        assertEquals(Arrays.asList("李", "张", "其他"), Arrays.asList(names.get(0).getTitle(), names.get(1).getTitle(), names.get(2).getTitle()));
    }
}
