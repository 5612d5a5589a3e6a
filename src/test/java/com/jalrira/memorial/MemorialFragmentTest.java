/*
 * Checks the hall's first tab, MemorialFragment, against the test backend: offering buttons and
 * their counters, ongoing rises, the supplies dialog and its point cost, the sacrifice-record
 * dialog, and returning a gift to a visitor's hall. Each test logs a new user in through HallData,
 * creates a hall with a name made unique by nanoTime, opens the hall screen and picks the
 * MemorialFragment out of its fragments. Server state is prepared through call, which turns
 * key-value pairs into a query string. Results are read back through detail and logs, so both the
 * views and the stored data are checked.
 */
package com.jalrira.memorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.reflect.TypeToken;
import com.jalrira.SuppliesDialog;
import com.jalrira.TestBackend;
import com.jalrira.base.memorial.MemorialPeople;
import com.jalrira.base.memorial.RequestListData;
import com.jalrira.base.util.MusicPlayer;
import com.jalrira.memorialhall.HallData;
import com.jalrira.network.HttpMethod;
import com.orhanobut.hawk.Hawk;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The hall's first tab against the stand-in server: offerings, the supplies dialog, return gifts, sacrifice records. */
@RunWith(RobolectricTestRunner.class)
public class MemorialFragmentTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void wreathCandleIncenseAndTombCountAndReachTheServer() throws Exception {
        HallData.login();
        int hall = createHall();
        MemorialFragment f = open(hall, "private");
        // Five offering clicks in all, each followed by a one-second settle. The tomb click has no
        // on-screen counter, but it still adds a log, which makes five.
        click(f, R.id.rl_right_wreath);
        click(f, R.id.rl_right_candle);
        click(f, R.id.rl_right_candle);
        click(f, R.id.rl_right_incense);
        click(f, R.id.rl_right_tombs);
        assertEquals("1", text(f.getView(), R.id.tv_bottom_wreath));
        assertEquals("2", text(f.getView(), R.id.tv_bottom_candle));
        assertEquals("1", text(f.getView(), R.id.tv_bottom_incense));
        // The server's detail must hold the same counts as the view, which shows each click was
        // sent and not only counted on screen.
        MemorialPeople kept = HallData.detail(hall);
        assertEquals(1, kept.getWreath().getTimes());
        assertEquals(2, kept.getCandle().getTimes());
        assertEquals(1, kept.getIncense().getTimes());
        assertEquals(5, logs(hall).getData().size());
        // Toggling the music checkbox turns off the shared player's play flag.
        click(f, R.id.cb_music);
        assertFalse(MusicPlayer.Companion.getInstance().getNeedPlay());
    }

    @Test
    public void ongoingRisesShowInTheLeftList() throws Exception {
        HallData.login();
        int hall = createHall();
        // One rise is posted straight to the server before the hall opens, so the left list loads
        // it at start.
        call(HttpMethod.POST, "https://memorial-hall.example/api/v1/memorialHall/uplogs", "mh_id", hall, "up_tags", "wish");
        MemorialFragment f = open(hall, "private");
        RecyclerView list = f.getView().findViewById(R.id.rv_left_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.iv_left_look).getVisibility());
    }

    @Test
    public void choosingAnOfferingSpendsPointsAndDropsTheItem() throws Exception {
        HallData.login();
        int hall = createHall();
        MemorialFragment f = open(hall, "private");
        click(f, R.id.rl_right_sacrifice);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        RecyclerView rv = d.findViewById(R.id.rv_list);
        HallData.layout(rv);
        // The default category holds two items. After switching to the food category, row 1 holds
        // a different item.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("鲜花", text(rv.getChildAt(0), R.id.tv_name));
        assertEquals("10", text(rv.getChildAt(1), R.id.tv_fu));
        d.findViewById(R.id.rb_food).performClick();
        HallData.layout(rv);
        assertEquals("糕点", text(rv.getChildAt(1), R.id.tv_name));
        // Choosing an item and letting the request finish shows the props image. The first
        // returned log's first extra item must be the chosen one.
        rv.getChildAt(1).performClick();
        TestBackend.settle(1500);
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.iv_props).getVisibility());
        List<SaturaData> logs = logs(hall).getData();
        assertEquals("糕点", logs.get(0).getSacrifice_extra().get(0).getItem_name());
    }

    /** A supplies dialog shown before its lists arrive fills in when they do. */
    @Test
    public void offeringsArrivingAfterTheDialogShowsAreListed() throws Exception {
        HallData.login();
        MemorialFragment f = open(createHall(), "private");
        // The dialog is built and shown directly, so its list stays empty until the offering
        // request returns during the settle.
        new SuppliesDialog(f.requireContext(), f).show();
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        assertEquals(0, rv.getAdapter().getItemCount());
        TestBackend.settle(1500);
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void theVipRowShowsAboveTheOfferingsWhenMakeMoneyIsOn() throws Exception {
        HallData.login();
        int hall = createHall();
        // make_money is put in Hawk before the screen opens, so the dialog shows the VIP upgrade
        // row.
        Hawk.put("make_money", true);
        MemorialFragment f = open(hall, "private");
        click(f, R.id.rl_right_sacrifice);
        assertEquals("升级VIP会员", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_vip_status)).getText().toString());
    }

    @Test
    public void moreShowsTheSacrificeRecordsAndTheFirstCard() throws Exception {
        HallData.login();
        int hall = createHall();
        // Two items are posted to the hall before it opens. The card's tip reflects them, and the
        // more dialog lists two records.
        call(HttpMethod.POST, "https://api.memorial.example/api/v1/items", "item_id", "B010001", "if_pkg", 2, "mhid", hall);
        call(HttpMethod.POST, "https://api.memorial.example/api/v1/items", "item_id", "A010001", "if_pkg", 2, "mhid", hall);
        MemorialFragment f = open(hall, "private");
        View card = f.getView().findViewById(R.id.layout_sacrifice);
        assertTrue(text(card, R.id.tv_tip).endsWith("为逝者做以下祭拜"));
        click(f, R.id.tv_more);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        RecyclerView rv = d.findViewById(R.id.rv_list);
        HallData.layout(rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Reads the nested gift list inside the first record row and checks the name on its first
        // item.
        assertEquals("花圈", ((TextView) ((RecyclerView) rv.getChildAt(0).findViewById(R.id.rv_gift)).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("花圈 1", ((TextView) d.findViewById(R.id.tv_bottom_wreath)).getText().toString());
    }

    @Test
    public void theOwnerReturnsAGiftToOneOfTheVisitorsHalls() throws Exception {
        // Visitor and owner each get a hall. HallData.login switches the current user, and
        // TestBackend.login with an earlier phone number switches the session back.
        String visitor = HallData.login();
        int visitorHall = createHall();
        String owner = HallData.login();
        int ownerHall = createHall();
        TestBackend.login(visitor);
        // The item is posted as the visitor, so the owner's card shows a gift from someone who has
        // a hall to return to.
        call(HttpMethod.POST, "https://api.memorial.example/api/v1/items", "item_id", "A010001", "if_pkg", 2, "mhid", ownerHall);
        TestBackend.login(owner);
        MemorialFragment f = open(ownerHall, "private");
        View card = f.getView().findViewById(R.id.layout_sacrifice);
        card.findViewById(R.id.ll_return_gift).performClick();
        TestBackend.settle(1500);
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView halls = d.findViewById(R.id.rv_memorial_list);
        HallData.layout(halls);
        assertEquals(1, halls.getAdapter().getItemCount());
        RecyclerView gifts = d.findViewById(R.id.rv_list);
        HallData.layout(gifts);
        // Picking a gift before a hall only shows a toast. After the visitor's single hall is
        // selected, the gift is sent and appears in that hall's log.
        gifts.getChildAt(0).performClick();
        assertEquals("请选择一个纪念馆", ShadowToast.getTextOfLatestToast());
        halls.getChildAt(0).performClick();
        gifts.getChildAt(0).performClick();
        TestBackend.settle(1500);
        assertEquals(f.getString(R.string.return_gift_ed), text(card, R.id.tv_return_gift));
        assertEquals("鲜花", logs(visitorHall).getData().get(0).getSacrifice_extra().get(0).getItem_name());
    }

    @Test
    public void aVisitorWithoutHallsGetsNoReturnGiftDialog() throws Exception {
        String owner = HallData.login();
        int ownerHall = createHall();
        // This second user creates no hall before posting the item, so the owner's return-gift tap
        // ends in a toast instead of a dialog.
        HallData.login();
        call(HttpMethod.POST, "https://api.memorial.example/api/v1/items", "item_id", "A010002", "if_pkg", 2, "mhid", ownerHall);
        TestBackend.login(owner);
        MemorialFragment f = open(ownerHall, "private");
        f.getView().findViewById(R.id.layout_sacrifice).findViewById(R.id.ll_return_gift).performClick();
        TestBackend.settle(1500);
        assertEquals("改用户还没有创建纪念馆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPublicHallHidesPrivateEntriesAndUsesPublicItems() throws Exception {
        HallData.login();
        // Uses the first public hall the search returns rather than creating one, and records its
        // wreath count so the later check is relative.
        RequestListData<MemorialPeople> found = HallData.request(HttpMethod.GET, "https://memorial-api.example/api/v1/memorialHall/search?mh_type=public", null,
                new TypeToken<RequestListData<MemorialPeople>>() {}.getType());
        int hall = found.getData().get(0).getId();
        int before = HallData.detail(hall).getWreath().getTimes();
        MemorialFragment f = open(hall, "public");
        // Private-only entries are hidden on a public hall, yet a wreath click still raises the
        // server's count by one.
        assertEquals(View.GONE, f.getView().findViewById(R.id.rl_right_sacrifice).getVisibility());
        assertEquals(View.GONE, f.getView().findViewById(R.id.iv_pray).getVisibility());
        click(f, R.id.rl_right_wreath);
        assertEquals(before + 1, HallData.detail(hall).getWreath().getTimes());
    }

    @Test
    public void tooFewPointsShowTheServersMessage() throws Exception {
        HallData.login();
        int hall = createHall();
        // Ten items are posted first. The next offering is then refused with the server's message,
        // and the log total stays at ten.
        for (int i = 0; i < 10; i++)
            call(HttpMethod.POST, "https://api.memorial.example/api/v1/items", "item_id", "B010002", "if_pkg", 2, "mhid", hall);
        MemorialFragment f = open(hall, "private");
        click(f, R.id.rl_right_sacrifice);
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        HallData.layout(rv);
        rv.getChildAt(1).performClick();
        TestBackend.settle(1500);
        assertEquals("福气值不足", ShadowToast.getTextOfLatestToast());
        assertEquals(10, logs(hall).getTotal());
    }

    private static int createHall() throws Exception {
        // nanoTime makes each person's name distinct, and the empty string gives that person no
        // story.
        return HallData.createHall("张" + System.nanoTime(), "");
    }

    private static MemorialFragment open(int hall, String type) throws Exception {
        // Scans the hall screen's fragments for the hall tab and fails the test if it is absent.
        for (Fragment f : HallData.open(hall, type).getSupportFragmentManager().getFragments())
            if (f instanceof MemorialFragment) return (MemorialFragment) f;
        throw new AssertionError("no hall tab");
    }

    private static void click(MemorialFragment f, int id) throws Exception {
        HallData.click(f.getView().findViewById(id));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static RequestListData<SaturaData> logs(int hall) throws Exception {
        return HallData.request(HttpMethod.GET, "https://memorial.example/api/v1/memorialHall/saturaLogs?mh_id=" + hall, null,
                new TypeToken<RequestListData<SaturaData>>() {}.getType());
    }

    private static void call(HttpMethod m, String url, Object... params) throws Exception {
        StringBuilder q = new StringBuilder(url);
        // The params alternate key and value, appended without encoding. For url U and (a, 1, b,
        // 2), the result is U?a=1&b=2. An odd count throws at params[i + 1].
        for (int i = 0; i < params.length; i += 2) q.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(params[i + 1]);
        // The reply is parsed as a plain Object and discarded.
        HallData.request(m, q.toString(), null, new TypeToken<Object>() {}.getType());
    }
}
