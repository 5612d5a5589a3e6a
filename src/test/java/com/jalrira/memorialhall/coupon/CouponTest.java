/*
 * Drives the card screen in its normal and select modes. Each test logs in a different account, so
 * its card list starts empty. Each action that reaches the server is followed by
 * TestBackend.settle before toasts or lists are read. exchange opens the dialog behind the title's
 * right action, types a code and confirms, and list forces a layout so that rows can be counted
 * and tapped.
 */
package com.jalrira.memorialhall.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrira.TestBackend;
import com.jalrira.base.data.CouponData;
import com.jalrira.memorialhall.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 47: my cards: exchange codes, use a VIP card, pick a card for a rise or a blessing. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the fixed 1080 by 1920 layout makes the
     * RecyclerView bind view holders. Without it, findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_content);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * Relies on the dialog opened by the right action being the latest dialog. The one-second
     * settle lets the exchange reply arrive before the caller reads the toast.
     */
    private static void exchange(CouponActivity coupons, String code) throws Exception {
        coupons.onRightClick(coupons.getBtTitle());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(code);
        dialog.findViewById(R.id.tv_confirm).performClick();
        TestBackend.settle(1000);
    }

    @Test
    public void exchangedCardsAreListedAndAVipCardIsUsed() throws Exception {
        TestBackend.login("13813000003");
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        TestBackend.settle(1000);
        assertEquals(0, list(coupons).getAdapter().getItemCount());

        // An empty code and an unknown code are both refused with their own toasts and add no
        // card. Only the two valid codes after them count, giving two rows.
        exchange(coupons, "");
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        exchange(coupons, "NOSUCHCODE");
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
        exchange(coupons, "BLESS001");
        assertEquals("恭喜您获得：祈福券", ShadowToast.getTextOfLatestToast());
        exchange(coupons, "VIP30DAYS");
        assertEquals(2, list(coupons).getAdapter().getItemCount());

        // Tapping the first card opens a confirm dialog. Confirming uses the card, finishes the
        // screen and returns coupon_use_status true.
        list(coupons).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestBackend.settle(1000);
        assertEquals("使用成功", ShadowToast.getTextOfLatestToast());
        assertTrue(coupons.isFinishing());
        assertTrue(Shadows.shadowOf(coupons).getResultIntent().getBooleanExtra("coupon_use_status", false));
    }

    @Test
    public void inSelectModeTheTappedCardGoesBack() throws Exception {
        TestBackend.login("13813000004");
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        TestBackend.settle(1000);
        exchange(coupons, "UPHALL001");
        exchange(coupons, "BLESS002");

        // coupon_select turns on select mode and coupon_type filters by kind, so of the two cards
        // exchanged above only one is listed.
        Intent pick = new Intent().putExtra("coupon_select", true).putExtra("coupon_type", "uphall");
        CouponActivity select = Robolectric.buildActivity(CouponActivity.class, pick).setup().get();
        TestBackend.settle(1000);
        assertEquals(1, list(select).getAdapter().getItemCount());
        // In select mode a tap returns the card as the "coupon_data" extra and finishes at once,
        // without a confirm dialog.
        list(select).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(select.isFinishing());
        CouponData card = (CouponData) Shadows.shadowOf(select).getResultIntent().getSerializableExtra("coupon_data");
        assertEquals("升馆券", card.getItem_info().getItem_name());
    }
}
