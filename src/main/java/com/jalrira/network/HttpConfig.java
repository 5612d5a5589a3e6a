package com.jalrira.network;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpConfig {

    /**
     * Shared static header map. Callers get the live map, not a copy; it is concurrent, because
     * the token changes on the UI thread while network threads read it.
     */
    private static Map<String,String> httpMap = new ConcurrentHashMap<>();

    public static void putToken(String token) {
        // A null or empty token stores an empty Authorization value instead of removing the key.
        // The token "abc" is stored as "Bearer abc".
        httpMap.put("Authorization", TextUtils.isEmpty(token) ? "" : "Bearer " + token);
    }

    public static void removeToken() {
        httpMap.remove("Authorization");
    }

    public static Map<String,String> getHeadParams() {
        return httpMap;
    }
}
