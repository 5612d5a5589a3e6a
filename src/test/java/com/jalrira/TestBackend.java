package com.jalrira;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrira.base.ActivityManager;
import com.jalrira.base.LoginHelper;
import com.jalrira.base.activity.login.ILoginPresenter;
import com.jalrira.base.activity.login.LoginData;
import com.jalrira.base.activity.login.LoginModel;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/**
 * Test helper: the stand-in server, started once in-process on a free port with the app pointed at it, and a login as
 * a user through the app's own LoginModel with the code the server printed.
 */
public final class TestBackend {
    private static StubServer server;

    private TestBackend() {
    }

    /** Call from a static initializer or @BeforeClass, so that the Application already talks to the server. */
    public static synchronized StubServer start() {
        if (server == null) server = StubServer.start(0);
        System.setProperty("jalrira.server", server.baseUrl());
        return server;
    }

    /** Logs in with the phone number (registering it on first use) and stores the token as the app does. */
    public static LoginData login(String phone) throws InterruptedException {
        start();
        String[] key = new String[1];
        LoginData[] data = new LoginData[1];
        CountDownLatch codeSent = new CountDownLatch(1);
        CountDownLatch loggedIn = new CountDownLatch(1);
        ILoginPresenter listener = new ILoginPresenter() {
            public void getVerifyCode(String k) { key[0] = k; codeSent.countDown(); }
            public void loginSuccess(LoginData d) { data[0] = d; loggedIn.countDown(); }
            public void showLoading(String title) { }
            public void onUploadFile(String url, String resourceType) { }
        };
        LoginModel model = new LoginModel();
        model.sendCode(phone, listener);
        assertTrue("code sent", codeSent.await(10, TimeUnit.SECONDS));
        model.sendLogin(phone, server.lastCode(phone), key[0], "", listener);
        assertTrue("logged in", loggedIn.await(10, TimeUnit.SECONDS));
        LoginHelper.saveUserToken(data[0].getAccess_token());
        return data[0];
    }

    /** Sends a request straight to the stand-in server as the given user; returns its data, or fails with its message. */
    public static JsonElement call(String token, String method, String pathAndQuery, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.start().baseUrl() + pathAndQuery).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        if (reply.get("errcode").getAsInt() != 0) throw new AssertionError(reply.get("message").getAsString());
        return reply.get("data");
    }

    /** Forgets the screens that earlier tests left open on this host, so that the next one opened is the app's first. */
    public static void forgetEarlierScreens() throws ReflectiveOperationException {
        Field open = ActivityManager.class.getDeclaredField("activities");
        open.setAccessible(true);
        ((List<?>) open.get(ActivityManager.getInstance())).clear();
    }

    /** Waits until a background request has answered and its main-thread work has run. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }
}
