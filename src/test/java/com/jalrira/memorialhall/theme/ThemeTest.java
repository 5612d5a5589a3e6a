/*
 * Robolectric tests for the theme picker and its preview. grid() launches ThemeActivity with the
 * hall kind and the current theme as extras, rows() forces a layout so that view holders exist,
 * and keys() and use() read each row's index label and use button. The preview test takes the
 * result intent that ThemeDetailActivity sets and replays it into a freshly built grid, which must
 * pass the chosen theme on as its own result. The backend is started once for the class, before
 * any activity is built.
 */
package com.jalrira.memorialhall.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrira.TestBackend;
import com.jalrira.base.data.Bgpics;
import com.jalrira.memorialhall.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Jobs 21-22: the theme grid for a single or double hall, and the preview that hands the chosen theme back. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /**
     * The current theme may be null, as in the single-hall assertion; putExtra accepts a null
     * Serializable.
     */
    static ThemeActivity grid(String type, Bgpics current) {
        Intent intent = new Intent().putExtra("key_select_type", type).putExtra("key_select_data", current);
        return Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
    }

    static RecyclerView rows(ThemeActivity a) {
        RecyclerView rv = a.getRvContent();
        // RecyclerView binds view holders only after measure and layout. The width is fixed at
        // exactly 1080 with the height spec left at 0, then the layout is 20000 tall so that every
        // position read below has a holder. With a shorter layout, off-screen rows stay unbound
        // and findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    static List<String> keys(ThemeActivity a) {
        RecyclerView rv = rows(a);
        List<String> keys = new ArrayList<>();
        // Loops to the adapter's count, so any row that was not laid out throws a
        // NullPointerException here instead of being skipped.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            keys.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_index)).getText().toString());
        return keys;
    }

    static TextView use(ThemeActivity a, int pos) {
        return rows(a).findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tv_use);
    }

    @Test
    public void theGridShowsTheThemesOfTheHallsKindWithTheCurrentOneApplied() {
        ThemeActivity a = grid("double", Bgpics.D0003);
        assertEquals(List.of("D0002", "D0003", "D0004", "D0005", "D0006", "D0007"), keys(a));
        // With D0003 current, position 0 (D0002) shows the plain use label and position 1 (D0003)
        // the applied label.
        assertEquals("应用", use(a, 0).getText().toString());
        assertEquals("已应用", use(a, 1).getText().toString());
        // The single kind lists its own, different set of keys.
        assertEquals(List.of("S0004", "S0006", "S0007", "S0008", "S0009", "S0010", "S0011", "S0014", "S0018"), keys(grid("single", null)));
    }

    @Test
    public void thePreviewHandsTheUsedThemeBackThroughTheGrid() {
        Intent detail = new Intent().putExtra("bg_pic", Bgpics.D0005);
        ThemeDetailActivity d = Robolectric.buildActivity(ThemeDetailActivity.class, detail).setup().get();
        assertEquals("某某某", ((TextView) d.findViewById(R.id.tv_name_double)).getText().toString());
        d.findViewById(R.id.tv_use).performClick();
        assertTrue(d.isFinishing());

        ThemeActivity a = grid("double", Bgpics.D0003);
        // The preview's result is handed straight to onActivityResult rather than coming from a
        // launch by the grid. The grid must then finish with RESULT_OK and pass the preview's
        // theme on under key_select_theme.
        a.onActivityResult(31, Activity.RESULT_OK, Shadows.shadowOf(d).getResultIntent());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        assertEquals(Bgpics.D0005, Shadows.shadowOf(a).getResultIntent().getSerializableExtra("key_select_theme"));
    }

    @Test
    public void aPreviewWithoutAThemeCloses() {
        // The empty intent has no bg_pic extra, so the preview shows a toast and finishes during
        // setup.
        ThemeDetailActivity d = Robolectric.buildActivity(ThemeDetailActivity.class, new Intent()).setup().get();
        assertEquals("获取主题失败", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isFinishing());
    }
}
