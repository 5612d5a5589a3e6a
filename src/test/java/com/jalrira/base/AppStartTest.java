/*
 * Robolectric tests of start-up against TestBackend's server. Each generated route table must map
 * its paths to activities the manifest declares. The common dictionaries must load, and a list
 * missing from the cache must come back on its own. SPUtil settings must keep their types and
 * history while no password reaches the preferences file. Phone login must store a token that a
 * later request carries, and a wrong code must surface the server's toast.
 */
package com.jalrira.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jalrira.TestBackend;
import com.jalrira.base.activity.login.ILoginPresenter;
import com.jalrira.base.activity.login.LoginData;
import com.jalrira.base.activity.login.LoginModel;
import com.jalrira.base.data.CommonData;
import com.jalrira.base.data.UserInfo;
import com.jalrira.base.util.SPUtil;
import com.jalrira.network.HttpClient;
import com.jalrira.network.HttpMethod;
import com.jalrira.network.HttpProxy;
import com.jalrira.router.ClassUtils;
import com.jalrira.router.IRouteLoad;
import com.jalrira.router.Router;
import com.orhanobut.hawk.Hawk;
import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Application starts under Robolectric against the stand-in server: routes, dictionaries, login. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void server() {
        // Sets jalrira.server so HttpClient redirects every request of these tests to the test
        // server.
        TestBackend.start();
    }

    @Test
    public void everyRouteTableInTheBuildOpensItsScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof OtherMissApplication);
        // A bare Activity serves only as the start context; its shadow records what Router
        // launches.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Set<String> tables = ClassUtils.Companion.getClassNamesByPackageName(app, "com.jalrira.routers");
        // Guards against a loop that would pass by finding no route tables at all.
        assertFalse(tables.isEmpty());
        for (String table : tables) {
            Class<?> type = Class.forName(table);
            if (!IRouteLoad.class.isAssignableFrom(type)) continue;
            Hashtable<String, Class<? extends Activity>> routes = new Hashtable<>();
            ((IRouteLoad) type.getDeclaredConstructor().newInstance()).loadInto(routes);
            for (String path : routes.keySet()) {
                Router.Companion.getInstance().startActivity(from, path);
                Intent started = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
                assertNotNull(path, started);
                // The started Intent must name exactly the class the table maps the path to, and
                // the check after it needs the manifest to declare that class.
                assertEquals(path, routes.get(path).getName(), started.getComponent().getClassName());
                assertNotNull(path + " is declared", app.getPackageManager().resolveActivity(started, 0));
            }
        }
        Router.Companion.getInstance().startActivity(from, "com.jalrira.no.Such");
        assertNull(org.robolectric.Shadows.shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void dictionariesLoadFromTheServer() throws Exception {
        // Cleared first, so the polling below can only end once a fresh reply has filled it.
        Constan.INSTANCE.setCommonDict(null);
        Constan.INSTANCE.sendCommonRequest("all");
        // Polls up to 100 times at 50 ms, about five seconds, before the assertion.
        for (int i = 0; i < 100 && Constan.INSTANCE.getCommonDict() == null; i++) Thread.sleep(50);
        assertNotNull(Constan.INSTANCE.getCommonDict());
        assertFalse(Constan.INSTANCE.getOdrelation().isEmpty());
        assertFalse(Constan.INSTANCE.getRegion().isEmpty());

        // A list found missing is asked for alone; its reply keeps the other lists and the money flag.
        for (int i = 0; i < 100 && HttpClient.getInstance().dispatcher().runningCallsCount() > 0; i++) Thread.sleep(50);
        // Round-trips the cache through Gson JSON to drop only region, leaving every other list
        // and field as loaded.
        JsonObject cached = new Gson().toJsonTree(Constan.INSTANCE.getCommonDict()).getAsJsonObject();
        cached.remove("region");
        Constan.INSTANCE.setCommonDict(new Gson().fromJson(cached, CommonData.class));
        // Reading region from the trimmed cache gives null, and the polling that follows expects
        // region to return without the test sending another request.
        assertNull(Constan.INSTANCE.getRegion());
        for (int i = 0; i < 100 && Constan.INSTANCE.getCommonDict().getRegion() == null; i++) Thread.sleep(50);
        assertFalse(Constan.INSTANCE.getRegion().isEmpty());
        assertFalse(Constan.INSTANCE.getOdrelation().isEmpty());
        // Read with false as the default, so the flag must have been stored as true.
        assertTrue(Hawk.get(KeyCode.SP_KEY_MAKE_MONEY, false));
    }

    @Test
    public void savedSettingsKeepTheirTypesTheNewestSearchesAndNoPasswords() {
        SPUtil.setPassword("secret-1");
        SPUtil.setPayPassword("secret-2");
        assertEquals("secret-1", SPUtil.getPassword());
        // Dumps every key and value of the app's preferences file. Neither password may appear in
        // it, even though getPassword returned the first one.
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("other_miss_sp", 0).getAll().toString();
        assertFalse(saved, saved.contains("secret-"));

        SPUtil.setUseridentity(true);
        SPUtil.setIdentity("family");
        assertTrue(SPUtil.getUserIdentity());
        assertEquals("family", SPUtil.getIdentity());

        for (int i = 1; i <= 12; i++) SPUtil.save("k" + i);
        // After twelve saves, index 9 must hold the latest entry, k12, so the newest search is
        // expected in the tenth slot.
        assertEquals("k12", SPUtil.getHistoryList()[9]);
    }

    @Test
    public void phoneLoginStoresTheTokenThatLaterRequestsSend() throws Exception {
        // Logs in through the app's LoginModel with the code the server recorded for this number.
        LoginData data = TestBackend.login("13800000001");
        assertTrue(LoginHelper.isLogin());
        assertEquals(data.getAccess_token(), LoginHelper.getUserToken());
        UserInfo[] user = new UserInfo[1];
        CountDownLatch done = new CountDownLatch(1);
        // The host here is rewritten by HttpClient's interceptor, so the request reaches the test
        // server at path /api/v1/mine/user.
        new HttpProxy<UserInfo>().createBuilder().setUrl("https://api.memorial.example/api/v1/mine/user")
                .setMethod(HttpMethod.GET)
                .setCallback(new BaseApiCallback<UserInfo>() {
                    public Type getDataType() { return new TypeToken<UserInfo>() {}.getType(); }
                    public void onData(UserInfo u) { user[0] = u; }
                    // Released whether or not onData ran, so a failed request fails at the phone
                    // check instead of waiting out the timeout.
                    @Override public void onComplete() { done.countDown(); }
                }).build().execute();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("13800000001", user[0].getPhone());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() throws Exception {
        String[] key = new String[1];
        CountDownLatch codeSent = new CountDownLatch(1);
        ILoginPresenter listener = new ILoginPresenter() {
            public void getVerifyCode(String k) { key[0] = k; codeSent.countDown(); }
            public void loginSuccess(LoginData d) { }
            public void showLoading(String title) { }
            public void onUploadFile(String url, String resourceType) { }
        };
        new LoginModel().sendCode("13800000002", listener);
        assertTrue(codeSent.await(10, TimeUnit.SECONDS));
        String code = TestBackend.start().lastCode("13800000002");
        // Uses a code certain to differ from the real one: 0001 when the server sent 0000,
        // otherwise 0000.
        new LoginModel().sendLogin("13800000002", code.equals("0000") ? "0001" : "0000", key[0], "", listener);
        // settle(50) runs the main looper between checks, so a toast posted from the reply can
        // appear; the loop runs at most 100 rounds.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) TestBackend.settle(50);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginHelper.isLogin());
    }
}
