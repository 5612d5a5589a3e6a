// Stand-in for the backend's database: in-memory state of the stub server plus the reference data from data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final String FOREVER = "2099-12-31";
    final JsonObject ref;
    private int seq = 1;
    private final Map<String, LinkedHashMap<Integer, JsonObject>> tables = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, JsonObject> codeKeys = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Set<String> follows = new HashSet<>(), likes = new HashSet<>(), usedCodes = new HashSet<>();
    final Map<String, String> odNames = new HashMap<>(), odColors = new HashMap<>();
    final Map<Integer, String> regions = new HashMap<>();
    final Map<String, String> dictNames = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    Store(JsonObject ref) {
        this.ref = ref;
        JsonObject d = ref.getAsJsonObject("dicts");
        walk(d.getAsJsonArray("odrelation"), n -> {
            odNames.put(s(n, "key"), s(n, "value"));
            odColors.put(s(n, "key"), n.has("color") ? s(n, "color") : "#999999");
        });
        walk(d.getAsJsonArray("region"), n -> regions.put(i(n, "key"), s(n, "value")));
        for (String k : List.of("deathcause", "buryform", "memorialkind"))
            for (JsonElement e : d.getAsJsonArray(k)) dictNames.put(k + ":" + s(e.getAsJsonObject(), "key"), s(e.getAsJsonObject(), "value"));
        JsonObject sys = baseUser("", "官方");
        for (JsonElement e : ref.getAsJsonArray("publicHalls")) {
            JsonObject h = e.getAsJsonObject().deepCopy();
            h.addProperty("owner_uid", i(sys, "id"));
            createHall(h, sys);
        }
    }

    private static void walk(JsonArray a, java.util.function.Consumer<JsonObject> f) {
        for (JsonElement e : a) {
            f.accept(e.getAsJsonObject());
            walk(e.getAsJsonObject().getAsJsonArray("sub"), f);
        }
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2)
            if (kv[k + 1] != null) o.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : G.toJsonTree(kv[k + 1]));
        return o;
    }

    static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    static int i(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() || s(o, k).isEmpty() ? 0 : o.get(k).getAsInt();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static long epoch() {
        return System.currentTimeMillis() / 1000;
    }

    LinkedHashMap<Integer, JsonObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    JsonObject add(String table, JsonObject row) {
        row.addProperty("id", seq++);
        t(table).put(i(row, "id"), row);
        return row;
    }

    JsonObject get(String table, int id) {
        return t(table).get(id);
    }

    List<JsonObject> rows(String table, Predicate<JsonObject> f) {
        return t(table).values().stream().filter(f).collect(Collectors.toList());
    }

    List<JsonObject> newest(String table, Predicate<JsonObject> f) {
        List<JsonObject> l = rows(table, f);
        Collections.reverse(l);
        return l;
    }

    JsonObject item(String itemId) {
        for (JsonElement e : ref.getAsJsonArray("items"))
            if (s(e.getAsJsonObject(), "item_id").equals(itemId)) return e.getAsJsonObject();
        return null;
    }

    // ---- users, points, VIP ----

    private JsonObject baseUser(String phone, String nickname) {
        return add("users", o("phone", phone, "nickname", nickname, "avatar", ref.get("defaultAvatar"), "gender", 1, "province_id", 0, "city_id", 0, "area_id", 0, "openid", "",
                "third_bind", 0, "vip_level", 0, "vip_kind", 0, "vip_valid", "1970-01-01", "vip_name", "", "gift_bless", 0,
                "buy_bless", 0, "from_uid", 0));
    }

    JsonObject newUser(String phone) {
        JsonObject u = baseUser(phone, "用户" + phone.substring(phone.length() - 4));
        earn(u, i(ref, "newUserBless"), 0, "新用户赠送福气", "register");
        notify(i(u, "id"), "system", "欢迎", "欢迎使用，已赠送" + i(ref, "newUserBless") + "福气值", 0, null);
        return u;
    }

    boolean isVip(JsonObject u) {
        return i(u, "vip_level") > 0 && !LocalDate.parse(s(u, "vip_valid")).isBefore(LocalDate.now());
    }

    int vipFee(JsonObject u, JsonObject priced) {
        if (!isVip(u)) return i(priced, "fee");
        return i(u, "vip_kind") == 2 && priced.has("vip_2_fee") ? i(priced, "vip_2_fee") : i(priced, "vip_1_fee");
    }

    void extendVip(JsonObject u, int days, String name) {
        if (days < 0 || i(u, "vip_kind") == 2 && isVip(u)) {
            u.addProperty("vip_kind", 2);
            u.addProperty("vip_valid", FOREVER);
        } else {
            LocalDate from = isVip(u) ? LocalDate.parse(s(u, "vip_valid")) : LocalDate.now();
            u.addProperty("vip_kind", 1);
            u.addProperty("vip_valid", from.plusDays(days).toString());
        }
        u.addProperty("vip_level", 1);
        u.addProperty("vip_name", name);
    }

    void spend(JsonObject u, int amount, String title, String kind) {
        if (amount <= 0) return;
        int gift = i(u, "gift_bless"), buy = i(u, "buy_bless");
        if (gift + buy < amount) throw new StubServer.Fail(11002, "福气值不足");
        int fromGift = Math.min(gift, amount);
        u.addProperty("gift_bless", gift - fromGift);
        u.addProperty("buy_bless", buy - (amount - fromGift));
        add("blesslog", o("user_id", i(u, "id"), "log_type", 2, "log_kind", kind, "free_bless", -fromGift,
                "bless", -(amount - fromGift), "log_title", title, "created_at", now()));
    }

    void earn(JsonObject u, int gift, int buy, String title, String kind) {
        u.addProperty("gift_bless", i(u, "gift_bless") + gift);
        u.addProperty("buy_bless", i(u, "buy_bless") + buy);
        add("blesslog", o("user_id", i(u, "id"), "log_type", 1, "log_kind", kind, "free_bless", gift, "bless", buy,
                "log_title", title, "created_at", now()));
    }

    void notify(int uid, String type, String title, String text, int objId, JsonObject from) {
        JsonObject user = from == null ? o("avatar", ref.get("defaultAvatar"), "nickname", "系统") : o("avatar", from.get("avatar"), "nickname", from.get("nickname"));
        String t = now();
        add("messages", o("notifiable_id", uid, "notifiable_type", "user", "type", type, "created_at", t, "updated_at", t,
                "create_time", t.substring(0, 16), "update_time", t.substring(0, 16),
                "data", o("title", title, "message", text, "obj_id", objId, "user", user)));
    }

    JsonObject userView(JsonObject u, boolean self) {
        int id = i(u, "id");
        JsonObject v = u.deepCopy();
        List<JsonObject> halls = rows("halls", h -> i(h, "owner_uid") == id && i(h, "is_delete") == 0);
        v.addProperty("hallnum", halls.size());
        v.addProperty("fans", halls.stream().mapToInt(h -> fans(i(h, "id"))).sum());
        long focus = follows.stream().filter(f -> f.startsWith(id + ":")).count();
        v.addProperty("hallfocus", focus);
        v.addProperty("attention", focus);
        v.addProperty("like", likes.stream().filter(l -> {
            JsonObject m = get("mournings", Integer.parseInt(l.split(":")[1]));
            return m != null && i(m, "opt_uid") == id;
        }).count());
        v.addProperty("province_name", regions.getOrDefault(i(u, "province_id"), ""));
        v.addProperty("city_name", regions.getOrDefault(i(u, "city_id"), ""));
        v.addProperty("area_name", regions.getOrDefault(i(u, "area_id"), ""));
        v.addProperty("vip_valid_stamp", LocalDate.parse(s(u, "vip_valid")).toEpochDay() * 86400);
        if (!self) {
            String p = s(u, "phone");
            v.addProperty("phone", p.length() == 11 ? p.substring(0, 3) + "****" + p.substring(7) : "");
            v.addProperty("openid", "");
        }
        return v;
    }

    JsonObject userBrief(int uid) {
        JsonObject u = get("users", uid);
        return o("id", uid, "avatar", u.get("avatar"), "nickname", u.get("nickname"));
    }

    // ---- memorial halls ----

    int fans(int hallId) {
        return (int) follows.stream().filter(f -> f.endsWith(":" + hallId)).count();
    }

    JsonObject member(int hallId, int uid) {
        return rows("members", m -> i(m, "mh_id") == hallId && i(m, "user_id") == uid).stream().findFirst().orElse(null);
    }

    boolean isAdmin(int hallId, int uid) {
        JsonObject m = member(hallId, uid);
        return m != null && i(m, "if_admin") == 1;
    }

    JsonObject createHall(JsonObject body, JsonObject owner) {
        JsonObject h = add("halls", o("owner_uid", i(owner, "id"), "mh_type", body.has("mh_type") ? s(body, "mh_type") : "private",
                "mh_kind", s(body, "mh_kind"), "mh_bg_no", s(body, "mh_bg_no"), "mh_music_no", s(body, "mh_music_no"),
                "mh_cate", s(body, "mh_cate"), "persons", new JsonArray(), "fortune", 0, "wreath", 0, "candle", 0, "incense", 0,
                "is_delete", 0, "created_at", now()));
        setPersons(h, body.getAsJsonArray("persons"));
        JsonArray ps = h.getAsJsonArray("persons");
        add("members", o("mh_id", i(h, "id"), "user_id", i(owner, "id"), "if_admin", 1, "add_time", epoch(), "realname", owner.get("nickname"),
                "od_relation", ps.size() > 0 ? s(ps.get(0).getAsJsonObject(), "od_relation") : ""));
        return h;
    }

    void setPersons(JsonObject h, JsonArray sent) {
        JsonArray old = h.getAsJsonArray("persons"), ps = new JsonArray();
        for (int k = 0; sent != null && k < sent.size() && k < ("double".equals(s(h, "mh_kind")) ? 2 : 1); k++) {
            JsonObject p = sent.get(k).getAsJsonObject().deepCopy();
            for (String f : List.of("id", "mh_title", "mh_type", "owner_uid", "mh_kind", "mh_pic", "mh_date", "mh_id", "birth_full_name",
                    "bury_full_name", "death_cause_name", "od_relation_name", "die_age"))
                p.remove(f);
            JsonObject was = k < old.size() ? old.get(k).getAsJsonObject() : null;
            p.addProperty("id", was != null ? i(was, "id") : seq++);
            if (!p.has("life_stroy")) p.addProperty("life_stroy", was != null ? s(was, "life_stroy") : "");
            ps.add(p);
        }
        h.add("persons", ps);
    }

    static String day(String d) {
        String[] p = d == null ? new String[0] : d.split("-");
        try {
            return p.length == 3 ? LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])).toString() : "0000-00-00";
        } catch (RuntimeException e) {
            return "0000-00-00";
        }
    }

    String title(JsonObject h) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : h.getAsJsonArray("persons")) names.add(s(e.getAsJsonObject(), "dd_name"));
        return String.join("、", names);
    }

    JsonObject first(JsonObject h) {
        JsonArray ps = h.getAsJsonArray("persons");
        return ps.size() > 0 ? ps.get(0).getAsJsonObject() : new JsonObject();
    }

    JsonObject hallBrief(JsonObject h) {
        JsonObject p = first(h);
        return o("id", h.get("id"), "mh_id", h.get("id"), "mh_title", title(h), "mh_type", h.get("mh_type"), "owner_uid", h.get("owner_uid"),
                "mh_kind", h.get("mh_kind"), "mh_pic", s(p, "dd_avatar"), "mh_date", day(s(p, "dd_birthday")) + "-" + day(s(p, "dd_deathday")));
    }

    JsonObject personView(JsonObject h, JsonObject p) {
        JsonObject v = hallBrief(h);
        v.remove("id");
        for (Map.Entry<String, JsonElement> e : p.entrySet()) v.add(e.getKey(), e.getValue());
        v.addProperty("birth_full_name", place(p, "birth_provid", "birth_cityid", "birth_areaid"));
        v.addProperty("bury_full_name", place(p, "bury_provid", "bury_cityid", "bury_areaid"));
        v.addProperty("death_cause_name", dictNames.getOrDefault("deathcause:" + s(p, "death_cause"), ""));
        v.addProperty("od_relation_name", odNames.getOrDefault(s(p, "od_relation"), ""));
        String b = day(s(p, "dd_birthday")), d = day(s(p, "dd_deathday"));
        v.addProperty("die_age", b.startsWith("0000") || d.startsWith("0000") ? "" : String.valueOf(Period.between(LocalDate.parse(b), LocalDate.parse(d)).getYears()));
        return v;
    }

    private String place(JsonObject p, String... keys) {
        // Province, city and area are joined by single spaces, which the edit screen splits on.
        List<String> b = new ArrayList<>();
        for (String k : keys) b.add(regions.getOrDefault(i(p, k), ""));
        return String.join(" ", b).trim();
    }

    JsonObject hallView(JsonObject h, Integer me, String base) {
        int id = i(h, "id");
        boolean pub = "public".equals(s(h, "mh_type"));
        JsonObject brief = hallBrief(h), owner = get("users", i(h, "owner_uid"));
        JsonArray ps = new JsonArray();
        for (JsonElement e : h.getAsJsonArray("persons")) ps.add(personView(h, e.getAsJsonObject()));
        JsonObject music = null;
        for (JsonElement e : ref.getAsJsonObject("dicts").getAsJsonArray("bgmusics"))
            if (s(e.getAsJsonObject(), "key").equals(s(h, "mh_music_no")))
                music = o("music_name", e.getAsJsonObject().get("value"), "music_cover", e.getAsJsonObject().get("music_cover"), "music_url", e.getAsJsonObject().get("music_url"));
        String bg = s(ref.getAsJsonObject("backgrounds"), s(h, "mh_bg_no"));
        return o("id", id, "mh_title", brief.get("mh_title"), "mh_type", h.get("mh_type"), "owner_uid", h.get("owner_uid"),
                "nickname", owner.get("nickname"), "avatar", owner.get("avatar"), "mh_kind", h.get("mh_kind"), "mh_bg_no", h.get("mh_bg_no"),
                "mh_music_no", h.get("mh_music_no"), "mh_pic", brief.get("mh_pic"), "mh_date", brief.get("mh_date"), "fortune", h.get("fortune"),
                "fans", fans(id), "is_delete", h.get("is_delete"), "selected", false,
                "mh_bg_no_info", bg.isEmpty() ? null : o("bg_name", bg, "bg_desc", bg, "bg_url", "${host}/static/bg/" + s(h, "mh_bg_no") + ".png"),
                "mh_music_no_info", music, "persons", ps,
                "wreath", o("item_id", pub ? "A000001" : "A010001", "times", h.get("wreath")),
                "candle", o("item_id", pub ? "A000002" : "A010002", "times", h.get("candle")),
                "incense", o("item_id", pub ? "A000003" : "A010003", "times", h.get("incense")),
                "is_focus", me != null && follows.contains(me + ":" + id) ? 1 : 0,
                "owner", userView(owner, false), "share_link", base + "/share/hall/" + id,
                "is_in", me != null && member(id, me) != null ? 1 : 0);
    }

    JsonObject liveHall(int id) {
        JsonObject h = get("halls", id);
        if (h == null || i(h, "is_delete") == 1) throw new StubServer.Fail(11002, "数据不存在");
        return h;
    }

    // ---- prayers and rises: 0 waiting, 1 active, 2 ended ----

    static int status(JsonObject row) {
        LocalDate today = LocalDate.now();
        if (today.isBefore(LocalDate.parse(s(row, "start_date")))) return 0;
        return today.isAfter(LocalDate.parse(s(row, "end_date"))) ? 2 : 1;
    }

    JsonObject recordView(JsonObject row) {
        JsonObject v = row.deepCopy();
        v.add("user", userView(get("users", i(row, "opt_uid")), false));
        v.add("mh", hallBrief(get("halls", i(row, "mh_id"))));
        long nowS = epoch();
        long start = LocalDate.parse(s(row, "start_date")).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        long end = LocalDate.parse(s(row, "end_date")).plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        v.addProperty("countdown_start", start > nowS ? String.valueOf(start - nowS) : "-1");
        v.addProperty("countdown_end", end > nowS ? String.valueOf(end - nowS) : "-1");
        v.remove("item_id");
        return v;
    }

    // ---- coupons ----

    JsonObject card(String itemId) {
        for (JsonElement e : ref.getAsJsonArray("cards"))
            if (s(e.getAsJsonObject(), "item_id").equals(itemId)) return e.getAsJsonObject();
        return null;
    }

    boolean usable(JsonObject c) {
        return i(c, "used") == 0 && !LocalDate.parse(s(c, "valid")).isBefore(LocalDate.now());
    }

    JsonObject couponView(JsonObject c) {
        JsonObject tpl = card(s(c, "item_id"));
        return o("item_id", c.get("item_id"), "item_kind", tpl.get("item_kind"), "valid", c.get("valid"), "card_title", tpl.get("card_title"),
                "item_info", tpl.get("item_info"), "is_valid", usable(c) ? 1 : 0);
    }

    JsonObject takeCoupon(int uid, String itemId, String kind) {
        JsonObject c = rows("coupons", x -> i(x, "user_id") == uid && s(x, "item_id").equals(itemId) && usable(x)
                && s(card(itemId), "item_kind").equals(kind)).stream().findFirst().orElse(null);
        if (c == null) throw new StubServer.Fail(11002, "没有可用的卡券");
        c.addProperty("used", 1);
        return c;
    }
}
