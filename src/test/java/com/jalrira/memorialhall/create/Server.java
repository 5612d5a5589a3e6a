/*
 * Wraps HallData.request so that tests can call the hall API with short paths. Each call goes out
 * as whichever user logged in last. hall creates a minimal single hall and returns its id, detail
 * reads a hall back as MemorialPeople, and myHalls counts the current user's halls.
 */
package com.jalrira.memorialhall.create;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jalrira.base.memorial.MemorialPeople;
import com.jalrira.memorialhall.HallData;
import com.jalrira.network.HttpMethod;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/** Reads and changes halls on the stand-in server through the app's own request classes, as the logged-in user. */
final class Server {
    private static final String API = "https://memorial.example/api/v1/";

    private Server() {
    }

    static <T> T call(HttpMethod m, String path, Object body, Type type) throws Exception {
        return HallData.request(m, API + path, body, type);
    }

    /**
     * Builds a one-person single hall with fixed dates, gender 2, theme S0009 and music M001,
     * posts it with flag=1, and reads "hall_id" from the reply. Map.of rejects null values and
     * duplicate keys.
     */
    static int hall(String name) throws Exception {
        Map<String, Object> person = Map.of("dd_name", name, "dd_gender", 2, "dd_birthday", "1950-01-01", "dd_deathday", "2020-01-01", "is_lunar", 0);
        Map<String, Object> body = Map.of("mh_kind", "single", "mh_bg_no", "S0009", "mh_music_no", "M001", "persons", List.of(person));
        JsonObject reply = call(HttpMethod.POST, "memorialHall/create?flag=1", body, JsonObject.class);
        return reply.get("hall_id").getAsInt();
    }

    static MemorialPeople detail(int id) throws Exception {
        return call(HttpMethod.GET, "memorialHall/detail?id=" + id, null, new TypeToken<MemorialPeople>() {}.getType());
    }

    /**
     * Reads the reply's "total" rather than the size of the returned page, so the count covers all
     * pages.
     */
    static int myHalls() throws Exception {
        JsonObject page = call(HttpMethod.GET, "mine/memorialHal?type=mine", null, JsonObject.class);
        return page.get("total").getAsInt();
    }
}
