/*
 * Robolectric tests for the Messages tab inside MainActivity. The tab is found among the main
 * screen's fragments, and types() reads the labels of the radio buttons in its type group, each of
 * which carries an unread count in parentheses. One test starts logged out and then logs in
 * through LoginHelper. The other opens the single welcome message and checks that its count is
 * gone.
 */
package com.jalrira.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrira.TestBackend;
import com.jalrira.base.LoginHelper;
import com.jalrira.othermiss.main.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 56: the Messages tab lists the user's messages by type with unread counts; reading one marks it read. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /**
     * Reads the labels in child order; an empty list means no type buttons were added.
     */
    private static List<String> types(MessageFragment tab) {
        RadioGroup group = tab.requireView().findViewById(R.id.rg_message_type);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) names.add(((RadioButton) group.getChildAt(i)).getText().toString());
        return names;
    }

    @Test
    public void loggedOutTheTabIsEmptyAndLoadsTheCountsOnLogin() throws Exception {
        LoginHelper.clearUserToken();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle(1500);
        MessageFragment tab = (MessageFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageFragment).findFirst().get();
        // While logged out, the type group has no buttons at all.
        assertTrue(types(tab).isEmpty());

        TestBackend.login("13700000002");
        // The tab already exists from the logged-out launch, so the counts appear only after
        // LoginHelper.onLogin reaches it.
        LoginHelper.onLogin();
        TestBackend.settle(1500);
        // List.contains compares whole labels, so the suffix must read exactly (1).
        assertTrue(types(tab).toString(), types(tab).contains("系统通知(1)"));
    }

    @Test
    public void aNewUsersWelcomeMessageIsUnreadUntilOpened() throws Exception {
        TestBackend.login("13700000001");
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle(1500);
        MessageFragment tab = (MessageFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageFragment).findFirst().get();
        assertTrue(types(tab).toString(), types(tab).contains("系统通知(1)"));
        RecyclerView list = tab.requireView().findViewById(R.id.rv_content);
        // Measured with unspecified specs and then laid out at 1080 by 2000, so position 0 has a
        // view holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestBackend.settle(1500);
        // List.contains matches whole elements, so this passes only when the label is bare, with
        // no count suffix left after reading.
        assertTrue(types(tab).toString(), types(tab).contains("系统通知"));
    }
}
