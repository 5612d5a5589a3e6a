package com.jalrira.mine.personal;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.jalrira.TestBackend;
import com.jalrira.base.data.UserInfo;

/** Reads back from the stand-in server what the screens kept, and sets up what other screens would have sent. */
public final class Server {
    private Server() {
    }

    public static JsonElement call(String token, String method, String pathAndQuery) throws Exception {
        return call(token, method, pathAndQuery, null);
    }

    public static JsonElement call(String token, String method, String pathAndQuery, String json) throws Exception {
        return TestBackend.call(token, method, pathAndQuery, json);
    }

    public static UserInfo user(String token) throws Exception {
        return new Gson().fromJson(call(token, "GET", "/api/v1/mine/user"), UserInfo.class);
    }
}
