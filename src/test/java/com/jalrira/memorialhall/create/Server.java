package com.jalrira.memorialhall.create;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jalrira.TestBackend;
import com.jalrira.base.BaseApiCallback;
import com.jalrira.base.memorial.MemorialPeople;
import com.jalrira.network.HttpMethod;
import com.jalrira.network.HttpProxy;
import com.jalrira.network.HttpRequest;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Reads and changes halls on the stand-in server through the app's own request classes, as the logged-in user. */
final class Server {
    private static final String API = "https://memorial.example/api/v1/";

    private Server() {
    }

    @SuppressWarnings("unchecked")
    static <T> T call(HttpMethod m, String path, Object body, Type type) throws Exception {
        HttpRequest.Builder<?> b = new HttpProxy<Object>().createBuilder().setUrl(API + path).setMthod(m);
        if (body != null) b.putData(body);
        Object[] out = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        b.setCallback(new BaseApiCallback<Object>() {
            public Type getDataType() { return type; }
            public void onData(Object data) { out[0] = data; }
            @Override public void onComplete() { done.countDown(); }
        }).build().execute();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        TestBackend.settle(100);
        return (T) out[0];
    }

    static int hall(String name) throws Exception {
        Map<String, Object> person = Map.of("dd_name", name, "dd_gender", 2, "dd_birthday", "1950-01-01", "dd_deathday", "2020-01-01", "is_lunar", 0);
        Map<String, Object> body = Map.of("mh_kind", "single", "mh_bg_no", "S0009", "mh_music_no", "M001", "persons", List.of(person));
        JsonObject reply = call(HttpMethod.POST, "memorialHall/create?flag=1", body, JsonObject.class);
        return reply.get("hall_id").getAsInt();
    }

    static MemorialPeople detail(int id) throws Exception {
        return call(HttpMethod.GET, "memorialHall/detail?id=" + id, null, new TypeToken<MemorialPeople>() {}.getType());
    }

    static int myHalls() throws Exception {
        JsonObject page = call(HttpMethod.GET, "mine/memorialHal?type=mine", null, JsonObject.class);
        return page.get("total").getAsInt();
    }
}
