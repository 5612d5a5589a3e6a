/*
 * Opens the membership screen for an account without membership, picks a plan and follows it to
 * the pay screen. The screen's start request is captured through the activity shadow, and pay
 * results are delivered back with receiveResult, so no pay screen actually runs. Only a result
 * whose "order_pay_status" is true may close the membership screen.
 */
package com.jalrira.memorialhall.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrira.TestBackend;
import com.jalrira.memorialhall.R;
import com.jalrira.othermiss.pay.TestPayActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Job 43: membership plans; the chosen plan goes to the pay screen, and a paid order closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aChosenPlanIsPaidAndClosesTheScreen() throws Exception {
        TestBackend.login("13813000002");
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        TestBackend.settle(1000);
        assertEquals("您是非VIP会员", ((TextView) member.findViewById(R.id.tv_non_member_title)).getText().toString());
        RecyclerView plans = member.findViewById(R.id.rv_combo);
        // Three plans are listed. The layout that follows is needed before view holders can be
        // looked up and clicked.
        assertEquals(3, plans.getAdapter().getItemCount());
        plans.measure(0, 0);
        plans.layout(0, 0, 1080, 1920);

        // Selecting position 1 and pressing upgrade must start the pay screen for a result,
        // carrying that plan's item id and price as extras.
        plans.findViewHolderForAdapterPosition(1).itemView.performClick();
        member.findViewById(R.id.tv_upgrade).performClick();
        ShadowActivity.IntentForResult pay = Shadows.shadowOf(member).getNextStartedActivityForResult();
        assertEquals(TestPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("V002", pay.intent.getStringExtra("item_id"));
        assertEquals(16800, pay.intent.getIntExtra("item_price", 0));

        // receiveResult matches the result to the captured request. A false status keeps the
        // screen open and a true one finishes it.
        Shadows.shadowOf(member).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("order_pay_status", false));
        assertFalse(member.isFinishing());
        Shadows.shadowOf(member).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("order_pay_status", true));
        assertTrue(member.isFinishing());
    }
}
