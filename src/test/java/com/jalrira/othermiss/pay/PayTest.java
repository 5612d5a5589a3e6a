/*
 * Checks that the pay screen treats an order as paid only after the stub payment provider confirms
 * it. After each pause and resume the screen reports the order's state: before confirmation it
 * toasts that the order is unpaid and stays open, after it finishes with RESULT_OK. The order
 * number is read from the private orderSn field by reflection and confirmed on the backend, and
 * the blessing screen then shows the purchase applied.
 */
package com.jalrira.othermiss.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.jalrira.TestBackend;
import com.jalrira.mine.blessing.my.MyBlessingActivity;
import com.jalrira.othermiss.R;
import java.lang.reflect.Field;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubserver.PaymentProvider;

/** The pay screen: orders the item, and returns paid only once the provider has confirmed the order. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void anOrderCountsAsPaidOnlyAfterTheProviderConfirmsIt() throws Exception {
        TestBackend.login("13813000001");
        Intent start = new Intent().putExtra("item_id", "F001").putExtra("item_price", 100);
        ActivityController<TestPayActivity> c = Robolectric.buildActivity(TestPayActivity.class, start).setup();
        TestPayActivity pay = c.get();
        // The price extra is 100 and the screen shows ¥1.0, so the price is divided by 100 for
        // display.
        assertEquals("¥1.0", ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString());

        pay.findViewById(R.id.tv_pay).performClick();
        TestBackend.settle(800);
        // Robolectric has no WeChat app, so the pay tap ends with this toast; the order already
        // exists, as orderSn is read from the screen later.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        c.pause().resume();
        TestBackend.settle(800);
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        Field sn = TestPayActivity.class.getDeclaredField("orderSn");
        sn.setAccessible(true);
        PaymentProvider.confirm(TestBackend.start(), (String) sn.get(pay));
        c.pause().resume();
        TestBackend.settle(800);
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(pay).getResultCode());
        assertTrue(Shadows.shadowOf(pay).getResultIntent().getBooleanExtra("order_pay_status", false));

        MyBlessingActivity blessing = Robolectric.buildActivity(MyBlessingActivity.class).setup().get();
        TestBackend.settle(1000);
        assertEquals("200", ((TextView) blessing.findViewById(com.jalrira.mine.R.id.tv_num)).getText().toString());
    }
}
