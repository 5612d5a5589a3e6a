/*
 * Exercises HttpRequest's handling of each kind of answer against a local HttpServer that returns
 * whatever status and body the test last set. answer stores the wanted status and body, sends the
 * request with a callback that keeps the delivered value or exception, and waits on a latch
 * released by onComplete. The server's address is published in the jalrira.server property before
 * each test and cleared after; requests whose URLs name other hosts still arrive there, as the
 * surnames test's path check shows.
 */
package com.jalrira.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.jalrira.base.GlobalUrl;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpRequest's answer branches, against a local server that answers what each case sets. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads status and body and writes asked, while
     * the test thread does the reverse.
     */
    private volatile int status;
    private volatile String body;
    private volatile URI asked;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back when the property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestMethod().equals("GET")) asked = exchange.getRequestURI(); // not the app's own dictionary POST
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // For HttpServer a length of -1 means no body while 0 would mean a chunked body of any
            // length, so an empty body must be sent as -1.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("jalrira.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("jalrira.server");
        server.stop(0);
    }

    private static HttpRequest.Builder<Object> get() {
        return new HttpProxy<Object>().createBuilder().setUrl("https://api.example/api/v1/anything").setMethod(HttpMethod.GET);
    }

    private Object answer(int status, String body) throws Exception {
        return answer(status, body, get());
    }

    private Object answer(int status, String body, HttpRequest.Builder<Object> request) throws Exception {
        this.status = status;
        this.body = body;
        // A one-slot array so the anonymous callback can store into it; the latch's countDown and
        // await then make that write visible to the test thread.
        Object[] result = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        request
                .setCallback(new ApiCallback<Object>() {
                    // Data is parsed as a string map, which is why successes compare equal to
                    // Map.of values.
                    public Type getType() { return new TypeToken<Map<String, String>>() {}.getType(); }
                    public void onNext(Object response) { result[0] = response; }
                    public void onFailed(Exception e) { result[0] = e; }
                    public void onComplete() { done.countDown(); }
                }).build().execute();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void successCodesHandTheDataOn() throws Exception {
        assertEquals(Map.of("name", "a"), answer(200, "{\"errcode\":0,\"message\":\"\",\"data\":{\"name\":\"a\"}}"));
        // Errcode 11001 is handed on as success just like 0.
        assertEquals(Map.of("name", "b"), answer(200, "{\"errcode\":11001,\"message\":\"\",\"data\":{\"name\":\"b\"}}"));
    }

    @Test
    public void businessFailureCarriesTheServerMessage() throws Exception {
        Object failure = answer(200, "{\"errcode\":11002,\"message\":\"验证码错误\",\"data\":null}");
        assertTrue(failure instanceof OtherException);
        assertEquals("验证码错误", ((Exception) failure).getMessage());
    }

    @Test
    public void unauthorisedInTheEnvelopeOrAsStatusMeansLoggedOut() throws Exception {
        assertTrue(answer(200, "{\"errcode\":401,\"message\":\"\",\"data\":null}") instanceof UnLoginException);
        // HTTP 401 with an empty body gives the same exception as errcode 401 inside a 200 reply.
        assertTrue(answer(401, "") instanceof UnLoginException);
    }

    @Test
    public void missingPageEmptyBodyAndUnknownCodeFail() throws Exception {
        assertEquals("url未找到404", ((Exception) answer(404, "")).getMessage());
        assertEquals("数据为空", ((Exception) answer(200, "")).getMessage());
        Object unknown = answer(200, "{\"errcode\":555,\"message\":\"x\",\"data\":null}");
        assertTrue(unknown instanceof OtherException);
        assertTrue(((Exception) unknown).getMessage().startsWith("无法识别code:555"));
    }

    @Test
    public void getParamsKeepReservedCharactersAndReachTheSurnamesPath() throws Exception {
        HttpRequest.Builder<Object> search = get().setUrl(GlobalUrl.REQUEST_URL_SURNAMES_LIST)
                .putParams("title", "李&page=2#张 +").putParams("kind", null);
        answer(200, "{\"errcode\":0,\"message\":\"\",\"data\":{}}", search);
        assertEquals("/api/v1/public/ancestorList", asked.getPath());
        String query = asked.getRawQuery();
        // The value holds &, =, #, a space and +, and kind is null; passing means the null kind is
        // dropped, each reserved character is escaped, and decoding what follows the six
        // characters of title= gives the value back unchanged.
        assertTrue(query, query.startsWith("title=") && !query.contains("&"));
        assertEquals("李&page=2#张 +", URLDecoder.decode(query.substring(6), StandardCharsets.UTF_8));
    }

    @Test
    public void rawModeAndMissingCallbackStillComplete() throws Exception {
        // In raw mode the body reaches onNext as the plain string instead of being parsed as an
        // envelope.
        assertEquals("plain text", answer(200, "plain text", get().setOriginData(true)));
        Call call = get().build().execute();
        // With no callback there is no latch, so this polls OkHttp's dispatcher up to 200 times at
        // 50 ms, about 10 s, until no call is running.
        for (int i = 0; i < 200 && HttpClient.getInstance().dispatcher().runningCallsCount() > 0; i++) Thread.sleep(50);
        assertFalse(call.isCanceled());
    }
}
