/*
 * Creates users, halls and blessing or rise records on the test backend for the prayer tests,
 * sending the same JSON and query strings the app's screens send. Each login takes the next phone
 * number from a static counter, so every call yields a new user. It also saves that user's profile
 * through LoginHelper, so screens see the user as logged in. Every request goes through
 * TestBackend.call with the token it is given.
 */
package com.jalrira.lightpray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrira.TestBackend;
import com.jalrira.base.LoginHelper;
import com.jalrira.base.data.UserInfo;
import com.jalrira.base.memorial.MemorialPeople;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Users, halls and records on the stand-in server, sent as the other screens send them. */
public final class PrayTestData {
    /**
     * The counter is never reset, so phone numbers stay distinct for as long as the class stays
     * loaded.
     */
    private static long phone = 13816000001L;

    private PrayTestData() {
    }

    /** Logs a new user in as the app does and keeps the user's profile as the Mine tab would; returns the token. */
    public static String login() throws Exception {
        // The counter is read and then incremented, so the first login uses 13816000001 and the
        // next uses 13816000002.
        String token = TestBackend.login(String.valueOf(phone++)).getAccess_token();
        LoginHelper.saveUserInfo(new Gson().fromJson(call(token, "GET", "/api/v1/mine/user"), UserInfo.class));
        return token;
    }

    public static JsonElement call(String token, String method, String pathAndQuery) throws Exception {
        return call(token, method, pathAndQuery, null);
    }

    public static JsonElement call(String token, String method, String pathAndQuery, String json) throws Exception {
        return TestBackend.call(token, method, pathAndQuery, json);
    }

    public static MemorialPeople hall(String token, String name) throws Exception {
        // The body describes a single-person hall. The avatar URL is built from the test backend's
        // own base URL, and start is called here to obtain it.
        String body = "{\"mh_kind\":\"single\",\"mh_bg_no\":\"S0001\",\"mh_music_no\":\"M001\",\"persons\":[{\"dd_name\":\"" + name
                + "\",\"dd_avatar\":\"" + TestBackend.start().baseUrl() + "/static/avatar.png\",\"dd_gender\":1,\"dd_birthday\":\"1930-01-01\",\"dd_deathday\":\"2010-01-01\"}]}";
        int id = call(token, "POST", "/api/v1/memorialHall/create?flag=1", body).getAsJsonObject().get("hall_id").getAsInt();
        // Reads the created hall back by id, so the returned MemorialPeople carries the server's
        // full detail rather than the posted body.
        return new Gson().fromJson(call(token, "GET", "/api/v1/memorialHall/detail?id=" + id), MemorialPeople.class);
    }

    /** A blessing ("blessings", kind in bless_kind) or rise ("uplogs", kind in up_tags) starting today. */
    public static JsonObject record(String token, String table, int hall, String kind, String text) throws Exception {
        // Any table name other than blessings is treated as the rise table and keyed by up_tags.
        String key = table.equals("blessings") ? "bless_kind" : "up_tags";
        // Only the text is URL-encoded; the table, hall and kind are inserted as given.
        return call(token, "POST", "/api/v1/memorialHall/" + table + "?mh_id=" + hall + "&" + key + "=" + kind + "&text_msg=" + URLEncoder.encode(text, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static JsonObject user(String token) throws Exception {
        return call(token, "GET", "/api/v1/mine/user").getAsJsonObject();
    }

    public static JsonObject records(String token, String table, int hall) throws Exception {
        return call(token, "GET", "/api/v1/memorialHall/" + table + "?mh_id=" + hall + "&type=3").getAsJsonObject();
    }
}
