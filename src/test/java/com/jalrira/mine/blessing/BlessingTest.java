/*
 * Robolectric tests for the blessing-point screens. myBlessing() opens MyBlessingActivity and
 * waits for its load, and balance() reads the shown count; the first test compares that count and
 * the log length before and after sharing the app. Other tests check that a chosen recharge pack
 * starts TestPayActivity with its id and price, that the partner page opens its intro video, and
 * that it saves two images from a long-press menu.
 */
package com.jalrira.mine.blessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrira.TestBackend;
import com.jalrira.base.Constan;
import com.jalrira.mine.R;
import com.jalrira.mine.blessing.my.MyBlessingActivity;
import com.jalrira.mine.blessing.recharge.RechargeFuActivity;
import com.jalrira.mine.personalpage.MakeMoneyActivity;
import com.jalrira.othermiss.pay.TestPayActivity;
import com.jalrira.othermiss.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import java.io.File;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Jobs 44-46: blessing points balance, log and recharge; points for sharing the app; the partner page. */
@RunWith(RobolectricTestRunner.class)
public class BlessingTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /**
     * Each call builds a new activity, so the balance after sharing comes from a fresh load and
     * not from the first screen.
     */
    private static MyBlessingActivity myBlessing() throws Exception {
        MyBlessingActivity a = Robolectric.buildActivity(MyBlessingActivity.class).setup().get();
        TestBackend.settle(1000);
        return a;
    }

    private static String balance(MyBlessingActivity a) {
        return ((TextView) a.findViewById(R.id.tv_num)).getText().toString();
    }

    @Test
    public void balanceAndLogShowAndASharedAppEarnsPoints() throws Exception {
        TestBackend.login("13813000005");
        MyBlessingActivity before = myBlessing();
        assertEquals("100", balance(before));
        assertEquals(1, ((RecyclerView) before.findViewById(R.id.rv_content)).getAdapter().getItemCount());

        MakeFuActivity share = Robolectric.buildActivity(MakeFuActivity.class).setup().get();
        // Tapping share sends the share request; the success response is then passed by hand to a
        // separately built WXEntryActivity.
        share.findViewById(R.id.tv_share).performClick();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        // An errCode of 0 marks the share as done. The entry screen finishes, and the balance goes
        // from 100 to 110 with one more log row.
        shared.errCode = 0;
        entry.onResp(shared);
        TestBackend.settle(1000);
        assertTrue(entry.isFinishing());

        MyBlessingActivity after = myBlessing();
        assertEquals("110", balance(after));
        assertEquals(2, ((RecyclerView) after.findViewById(R.id.rv_content)).getAdapter().getItemCount());
    }

    @Test
    public void aRechargePackIsPaidAndAddsToTheBalance() throws Exception {
        TestBackend.login("13813000006");
        RechargeFuActivity recharge = Robolectric.buildActivity(RechargeFuActivity.class).setup().get();
        TestBackend.settle(1000);
        RecyclerView packs = recharge.findViewById(R.id.rv_money);
        // The recharge list offers three packs.
        assertEquals(3, packs.getAdapter().getItemCount());

        recharge.findViewById(R.id.tv_recharge).performClick();
        // Tapping recharge with no pack chosen only shows a toast and starts nothing.
        assertEquals("选择充值项目", ShadowToast.getTextOfLatestToast());

        packs.measure(0, 0);
        packs.layout(0, 0, 1080, 1920);
        // Position 1 is chosen; the pay intent shows it as item F002 priced at 500.
        packs.findViewHolderForAdapterPosition(1).itemView.performClick();
        recharge.findViewById(R.id.tv_recharge).performClick();
        Intent pay = Shadows.shadowOf(recharge).getNextStartedActivity();
        assertEquals(TestPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("F002", pay.getStringExtra("item_id"));
        assertEquals(500, pay.getIntExtra("item_price", 0));
    }

    @Test
    public void thePartnerPageOpensItsIntroVideo() throws Exception {
        // Waits up to about 5 s for Constan's common dictionary, because the expected video URL is
        // read from Constan's global parameters.
        for (int i = 0; i < 100 && Constan.INSTANCE.getCommonDict() == null; i++) TestBackend.settle(50);
        MakeMoneyActivity partner = Robolectric.buildActivity(MakeMoneyActivity.class).setup().get();
        partner.findViewById(R.id.img_video).performClick();
        Intent video = Shadows.shadowOf(partner).getNextStartedActivity();
        assertEquals("com.jalrira.gallery.VideoActivity", video.getComponent().getClassName());
        assertEquals(Constan.INSTANCE.getGlobalParam().getVideo_url(), video.getStringExtra("video_url"));
    }

    @Test
    public void longPressingTheContactAreaSavesTheTwoQrCodesOnceStorageIsAllowed() throws Exception {
        // The storage permission is granted before the activity is built, so that the save path is
        // allowed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        MakeMoneyActivity partner = Robolectric.buildActivity(MakeMoneyActivity.class).setup().get();
        File folder = new File(Environment.getExternalStorageDirectory(), "云途");
        int[] saves = {R.id.tv_first, R.id.tv_second};
        for (int i = 0; i < saves.length; i++) {
            assertTrue(partner.findViewById(R.id.ll_contact).performLongClick());
            PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            menu.getContentView().findViewById(saves[i]).performClick();
            // Each pass must add one more file to the folder, so the second save has to create a
            // new file rather than replace the first.
            assertEquals(i + 1, folder.listFiles().length);
            Thread.sleep(5);
        }
        // Every saved file must also be non-empty.
        for (File saved : folder.listFiles()) assertTrue(saved.length() > 0);
    }
}
