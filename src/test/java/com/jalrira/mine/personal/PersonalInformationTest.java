/*
 * Drives the personal information screen against a running test backend, one test per row or
 * action, each with its own phone-number login so that saved state never crosses tests. Most tests
 * open the screen through open(), tap a row, confirm the popup or dialog it shows, let the backend
 * settle, and then check both the row text and the user the server now returns. Screen-to-screen
 * results that Robolectric will not deliver on its own are handed over by hand. Examples are the
 * nickname editor's result and the picture selector's callback. The last tests cover sign-out, an
 * expired login and a missing user.
 */
package com.jalrira.mine.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrira.TestBackend;
import com.jalrira.base.Constan;
import com.jalrira.base.LoginHelper;
import com.jalrira.base.data.UserInfo;
import com.jalrira.base.widget.ItemLabelView;
import com.jalrira.mine.ModifyActivity;
import com.jalrira.mine.R;
import com.jalrira.othermiss.main.MainActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 39: personal information and settings, opened with the user the Mine tab passes; job 40 through its nickname row. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInformationTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the backend once for the class, before any test logs in.
        TestBackend.start();
    }

    static PersonalInformationActivity open(UserInfo user) throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds, until the common dictionary has
        // arrived, so the screen is built with it loaded. If it never arrives, the screen is
        // opened anyway.
        Constan.INSTANCE.sendCommonRequest("all");
        for (int i = 0; i < 100 && Constan.INSTANCE.getCommonDict() == null; i++) TestBackend.settle(50);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInformationActivity.class);
        // A null user leaves the extra out, which is the case the no-user test covers.
        if (user != null) intent.putExtra(PersonalInformationActivity.KEY_INTENT_USERINFO, user);
        // setup() runs the activity through create, start and resume, so its views and first
        // callbacks are ready on return.
        return Robolectric.buildActivity(PersonalInformationActivity.class, intent).setup().get();
    }

    static String row(Activity a, int id) {
        return ((ItemLabelView) a.findViewById(id)).getNextText();
    }

    static PopupWindow popup() {
        // Finds the popup window shown most recently anywhere in the application, not only for one
        // activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void confirmDialog() {
        // Assumes the tap before it opened a dialog that has a tv_confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void showsTheUserAndSavesGenderAndHometown() throws Exception {
        String me = TestBackend.login("13812100001").getAccess_token();
        PersonalInformationActivity a = open(Server.user(me));
        assertEquals("13812100001", row(a, R.id.il_phone));
        assertEquals("去绑定", row(a, R.id.il_wechat));

        a.findViewById(R.id.il_sex).performClick();
        // Confirms the picker without moving it, so the default choice is saved; here that shows
        // as 男 and a gender of 1.
        popup().getContentView().findViewById(R.id.tv_confirm).performClick();
        // Lets the save request and its callback finish before the row and toast are read.
        TestBackend.settle(1000);
        assertEquals("男", row(a, R.id.il_sex));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Reads the user back from the server, so the check covers what was stored and not just
        // the screen.
        assertEquals(1, Server.user(me).getGender());

        a.findViewById(R.id.il_hometown).performClick();
        popup().getContentView().findViewById(R.id.tv_confirm).performClick();
        TestBackend.settle(1000);
        UserInfo saved = Server.user(me);
        assertNotEquals(0, saved.getProvince_id());
        // The row shows province, city and area joined with no separator.
        assertEquals(saved.getProvince_name() + saved.getCity_name() + saved.getArea_name(), row(a, R.id.il_hometown));
    }

    @Test
    public void theNicknameIsEditedInModifyActivityAndSaved() throws Exception {
        String me = TestBackend.login("13812100002").getAccess_token();
        // Gives the account a known nickname before the screen opens.
        Server.call(me, "POST", "/api/v1/mine/user?type=nickname&nickname=old");
        PersonalInformationActivity a = open(Server.user(me));
        a.findViewById(R.id.il_nickname).performClick();
        // The nickname row starts ModifyActivity. The intent is kept so the result can later be
        // matched to this request.
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(ModifyActivity.class.getName(), edit.getComponent().getClassName());

        ModifyActivity m = Robolectric.buildActivity(ModifyActivity.class, edit).setup().get();
        TextView save = m.findViewById(R.id.tv_save);
        // Save is disabled before any text is entered and turns on once the field has content.
        assertFalse(save.isEnabled());
        ((TextView) m.findViewById(R.id.et_content)).setText("小周");
        assertTrue(save.isEnabled());
        save.performClick();
        assertTrue(m.isFinishing());

        // The two activities were built separately, so ModifyActivity's result intent is passed
        // back to the information screen by hand.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        TestBackend.settle(1000);
        assertEquals("小周", row(a, R.id.il_nickname));
        assertEquals("小周", Server.user(me).getNickname());
    }

    @Test
    public void anAvatarFromTheAlbumIsUploadedAndSaved() throws Exception {
        String me = TestBackend.login("13812100003").getAccess_token();
        PersonalInformationActivity a = open(Server.user(me));
        a.findViewById(R.id.ll_avatar).performClick();
        View content = popup().getContentView();
        // The popup's content is never attached to a real window, so it is measured at 1080 wide
        // and up to 1920 high and then laid out. Without this the RecyclerView binds no holders,
        // and position 0 would be null.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        ((RecyclerView) content.findViewById(R.id.rv_select)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first chooser option opens the picture selector.
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        File picked = File.createTempFile("avatar", ".jpg");
        // A few bytes under a .jpg name are enough, because the test checks the stored address and
        // not the image.
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        media.setRealPath(picked.getPath());
        // The selector activity never runs, so its static result listener is called directly with
        // the picked file, as the selector would on return.
        PictureSelectionConfig.listener.onResult(List.of(media));
        TestBackend.settle(1500);
        String avatar = Server.user(me).getAvatar();
        // start() is called again here only for the base URL. The avatar must sit under /files/
        // and keep the .jpg ending.
        assertTrue(avatar, avatar.startsWith(TestBackend.start().baseUrl() + "/files/") && avatar.endsWith(".jpg"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBoundWeChatIsUnboundAfterConfirming() throws Exception {
        String me = TestBackend.login("13812100004").getAccess_token();
        // Binds the account before opening, so the row starts as bound.
        Server.call(me, "POST", "/api/v1/mine/thirdBind?type=bind&code=wx100004");
        PersonalInformationActivity a = open(Server.user(me));
        assertEquals("已绑定", row(a, R.id.il_wechat));
        a.findViewById(R.id.il_wechat).performClick();
        // Unbinding only happens after the confirm dialog.
        confirmDialog();
        TestBackend.settle(1000);
        assertEquals("去绑定", row(a, R.id.il_wechat));
        assertEquals(0, Server.user(me).getThird_bind());

        a.findViewById(R.id.il_wechat).performClick();
        // On an unbound row no new dialog appears; the latest one is the closed unbind dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Instead, the tap registers a receiver for the app-refresh broadcast action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.intentFilter.hasAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")));
    }

    @Test
    public void tappingTheUnboundWeChatRowAgainListensOnceUntilTheScreenCloses() throws Exception {
        // A fresh account that was never bound.
        String me = TestBackend.login("13812100010").getAccess_token();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInformationActivity.class)
                .putExtra(PersonalInformationActivity.KEY_INTENT_USERINFO, Server.user(me));
        // The controller is kept so the screen can later be driven through pause, stop and
        // destroy.
        ActivityController<PersonalInformationActivity> screen = Robolectric.buildActivity(PersonalInformationActivity.class, intent).setup();
        screen.get().findViewById(R.id.il_wechat).performClick();
        screen.get().findViewById(R.id.il_wechat).performClick();
        // Two taps leave exactly one receiver registered, not two.
        assertEquals(1, wxRefreshReceivers());
        screen.pause().stop().destroy();
        // Destroying the screen unregisters that receiver.
        assertEquals(0, wxRefreshReceivers());
    }

    /**
     * Counts the registered receivers whose filter holds the refresh action.
     */
    private static long wxRefreshReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")).count();
    }

    @Test
    public void cancellingTheAccountFilesARequestAndSaysSo() throws Exception {
        String me = TestBackend.login("13812100005").getAccess_token();
        PersonalInformationActivity a = open(Server.user(me));
        a.findViewById(R.id.il_cancel_account).performClick();
        // The cancellation request is only sent after the dialog is confirmed.
        confirmDialog();
        TestBackend.settle(1000);
        // After the request, a dialog showing the submitted-request message stays open.
        assertEquals("您的注销申请已提交，请等待后台工作人员处理！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signingOutClearsTheLoginAndClosesTheScreensAboveTheMainScreen() throws Exception {
        String me = TestBackend.login("13812100006").getAccess_token();
        TestBackend.forgetEarlierScreens();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonalInformationActivity a = open(Server.user(me));
        a.findViewById(R.id.tv_signout).performClick();
        confirmDialog();
        // Confirming sign-out clears the login right away, with no wait for the backend.
        assertFalse(LoginHelper.isLogin());
        assertTrue(a.isFinishing());
        assertFalse(main.isFinishing());
        // The main screen stays and nothing new is started, so no login screen opens after a
        // voluntary sign-out.
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLoginTheServerNoLongerKnowsOpensTheLoginScreenAboveTheMainScreen() throws Exception {
        // Saves a token the server does not recognise.
        LoginHelper.saveUserToken("expired");
        TestBackend.forgetEarlierScreens();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent login = null;
        // Polls up to 40 times at 250 ms, about ten seconds, until the main screen's requests lead
        // to a started activity.
        for (int i = 0; i < 40 && login == null; i++) {
            TestBackend.settle(250);
            login = shadowOf(main.getApplication()).getNextStartedActivity();
        }
        assertFalse(LoginHelper.isLogin());
        assertFalse(main.isFinishing());
        // The login screen is started above the main screen, which does not finish.
        assertEquals("com.jalrira.base.activity.login.LoginActivity", login.getComponent().getClassName());
    }

    @Test
    public void theInviteCodePopupOnlyCloses() throws Exception {
        String me = TestBackend.login("13812100007").getAccess_token();
        PersonalInformationActivity a = open(Server.user(me));
        a.findViewById(R.id.il_invite).performClick();
        PopupWindow code = popup();
        assertTrue(code.isShowing());
        code.getContentView().findViewById(R.id.tv_confirm).performClick();
        // Confirming the invite code popup only dismisses it.
        assertFalse(code.isShowing());
    }

    @Test
    public void settingsRowsOpenFeedbackHelpAndAbout() throws Exception {
        String me = TestBackend.login("13812100008").getAccess_token();
        PersonalInformationActivity a = open(Server.user(me));
        // rows[i] is expected to open screens[i], so the two arrays must stay the same length and
        // in the same order.
        int[] rows = {R.id.il_suggestion, R.id.il_help, R.id.il_about};
        String[] screens = {"com.jalrira.mine.feedback.FeedbackActivity", "com.jalrira.mine.CustomerServiceActivity", "com.jalrira.mine.AboutUSActivity"};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i], shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void withoutTheUserTheScreenSaysSoAndIgnoresTaps() throws Exception {
        PersonalInformationActivity a = open(null);
        // Without the user extra the screen shows a toast as soon as it opens.
        assertEquals("用户信息拉取失败", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.il_cancel_account).performClick();
        // The cancel-account row is ignored, so no dialog is ever shown in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNicknameTheServerRefusesShowsItsMessage() throws Exception {
        String me = TestBackend.login("13812100009").getAccess_token();
        PersonalInformationActivity a = open(Server.user(me));
        a.findViewById(R.id.il_nickname).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        // The editor is skipped and a 21-character nickname is returned directly, one more than
        // the 20 in the server's message.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra(ModifyActivity.KEY_INPUT_VALUE, "一二三四五六七八九十一二三四五六七八九十一"));
        TestBackend.settle(1000);
        assertEquals("昵称不能超过20个字", ShadowToast.getTextOfLatestToast());
        // The nickname stays at the account's default, which for 13812100009 ends in its last four
        // digits, 0009.
        assertEquals("用户0009", Server.user(me).getNickname());
    }
}
