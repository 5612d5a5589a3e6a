package com.jalrira.mine;

import com.google.gson.JsonElement;
import com.jalrira.TestBackend;
import java.time.LocalDate;

/** What the other screens leave on the stand-in server (halls, visits, follows, blessings, rises), sent as they send it. */
final class MineData {
    private MineData() {
    }

    static JsonElement call(String token, String method, String pathAndQuery, String json) throws Exception {
        return TestBackend.call(token, method, pathAndQuery, json);
    }

    static int hall(String token, String name) throws Exception {
        String body = "{\"mh_kind\":\"single\",\"mh_bg_no\":\"S0001\",\"mh_music_no\":\"M001\",\"persons\":[{\"dd_name\":\"" + name
                + "\",\"dd_gender\":1,\"dd_birthday\":\"1930-01-01\",\"dd_deathday\":\"2010-01-01\"}]}";
        return call(token, "POST", "/api/v1/memorialHall/create?flag=1", body).getAsJsonObject().get("hall_id").getAsInt();
    }

    static void visit(String token, int hall) throws Exception {
        call(token, "GET", "/api/v1/memorialHall/detail?id=" + hall, null);
    }

    /** A blessing (table "blessings") or a rise ("uplogs") starting daysFromToday from today. */
    static void record(String token, String table, int hall, int daysFromToday) throws Exception {
        String kind = table.equals("blessings") ? "bless_kind=care" : "up_tags=birthday";
        call(token, "POST", "/api/v1/memorialHall/" + table + "?mh_id=" + hall + "&" + kind + "&start_date="
                + LocalDate.now().plusDays(daysFromToday), null);
    }
}
