package com.jalrira.mine.personal;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrira.TestBackend;
import com.jalrira.base.data.UserInfo;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Reads back from the stand-in server what the screens kept, and sets up what other screens would have sent. */
public final class Server {
    private Server() {
    }

    public static JsonElement call(String token, String method, String pathAndQuery) throws Exception {
        return call(token, method, pathAndQuery, null);
    }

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

    public static UserInfo user(String token) throws Exception {
        return new Gson().fromJson(call(token, "GET", "/api/v1/mine/user"), UserInfo.class);
    }
}
