/*
 * Builds one OkHttpClient lazily under the class lock and returns that same instance afterwards.
 * Interceptors run in the order added, so the host rewrite happens before HttpConfigInterceptor
 * and the logger see the request.
 */
package com.jalrira.network;

import com.jalrira.network.log.LogUtil;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one OkHttpClient. When the system property "jalrira.server" is set (e.g.
 * "http://127.0.0.1:8080"), every request goes to that scheme/host/port, path and query kept.
 */
public class HttpClient {
    private static OkHttpClient okHttpClient;

    public static synchronized OkHttpClient getInstance() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                // Read on every request, so setting the property after the client exists still
                // takes effect.
                String server = System.getProperty("jalrira.server");
                if (server == null || server.isEmpty()) return chain.proceed(request);
                HttpUrl target = HttpUrl.get(server);
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme())
                        .host(target.host())
                        .port(target.port())
                        .build();
                return chain.proceed(request.newBuilder().url(url).build());
            });
            builder.addInterceptor(new HttpConfigInterceptor());
            builder.addInterceptor(new HttpLoggingInterceptor(LogUtil::d));
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }
}
