// Stand-in for the backend's endpoint logic: one route per (method, path) the app calls, reading and changing the Store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.Store.i;
import static stubserver.Store.o;
import static stubserver.Store.s;

final class Api {
    private static final Set<String> KINDS = Set.of("birthday", "festival", "anniversary", "death", "care", "wish");
    private static final Set<String> UPLOAD_TYPES = Set.of("avatar", "mhpavatar", "album", "mhbless", "mhup");
    private final Store st;
    private final Random random = new Random();

    private static StubServer.Fail fail(String message) {
        return new StubServer.Fail(11002, message);
    }

    private static JsonArray arr(Collection<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private static <T> List<JsonObject> map(List<T> l, java.util.function.Function<T, JsonObject> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    Api(StubServer s) {
        st = s.store;
        JsonObject dicts = st.ref.getAsJsonObject("dicts");

        // ---- reference data ----
        s.on("POST /api/v1/getDictData", r -> {
            JsonObject d = dicts.deepCopy();
            for (JsonElement m : d.getAsJsonArray("bgmusics"))
                m.getAsJsonObject().addProperty("music_used_times", st.rows("halls", h -> i(h, "is_delete") == 0 && s(h, "mh_music_no").equals(s(m.getAsJsonObject(), "key"))).size());
            // "dicts" is "all" or names the keys wanted; only those are answered.
            List<String> want = Arrays.asList(Objects.requireNonNullElse(r.s("dicts"), "all").split(","));
            if (!want.contains("all")) d.keySet().removeIf(k -> !want.contains(k));
            return d;
        });
        s.on("GET /api/v1/public/getHolidays", r -> {
            LocalDate today = LocalDate.now();
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : st.ref.getAsJsonArray("holidays")) {
                LocalDate d = LocalDate.parse(today.getYear() + "-" + s(e.getAsJsonObject(), "md"));
                if (d.isBefore(today)) d = d.plusYears(1);
                l.add(o("type", "festival", "name", e.getAsJsonObject().get("name"), "dateStr", d.format(DateTimeFormatter.ofPattern("M月d日")), "date", d.toString()));
            }
            l.sort(Comparator.comparing((JsonObject x) -> s(x, "date")));
            return arr(l);
        });
        s.on("GET /api/v1/system/infoList", r -> st.ref.get("about"));
        s.on("GET /api/v1/version/android", r -> st.ref.get("version"));
        s.on("GET /api/v1/public/articleList", r -> r.page(map(st.ref.getAsJsonArray("articles").asList(), e -> article(e.getAsJsonObject()))
                .stream().filter(a -> r.s("kind") == null || r.s("kind").equals(s(a, "kind"))).collect(Collectors.toList())));
        s.on("GET /api/v1/public/ancestorList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : st.ref.getAsJsonArray("surnames")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.remove("content");
                a.addProperty("detail_link", "${host}/page/surname/" + i(a, "id"));
                if (r.s("title") == null || s(a, "title").contains(r.s("title").trim())) l.add(a);
            }
            return arr(l);
        });
        s.on("GET /api/v1/index", r -> home());

        // ---- auth ----
        s.on("POST /api/v1/verificationCodes", r -> {
            String phone = r.need("phone").trim();
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            String code = String.format("%04d", random.nextInt(10000)), key = "vk_" + UUID.randomUUID().toString().replace("-", "");
            long expires = Store.epoch() + 300;
            st.codeKeys.put(key, o("phone", phone, "code", code, "expires", expires));
            st.lastCodes.put(phone, code);
            // The code is only printed to standard output and kept in memory, and nothing is sent
            // by SMS, which is how a real verification-code service delivers it to the phone.
            System.out.println("stub server: verification code for " + phone + " is " + code);
            return o("key", key, "expired_at", java.time.LocalDateTime.now().plusMinutes(5).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        });
        s.on("POST /api/v1/socials/phone/authorizationssocials", r -> {
            String key = r.need("verification_key");
            JsonObject c = st.codeKeys.get(key);
            if (c == null) throw fail("验证码已失效，请重新获取");
            if (Store.epoch() > c.get("expires").getAsLong()) {
                st.codeKeys.remove(key);
                throw fail("验证码已过期，请重新获取");
            }
            if (!s(c, "code").equals(r.need("verification_code").trim())) throw fail("验证码错误");
            st.codeKeys.remove(key);
            JsonObject u = userByPhone(s(c, "phone"), r.s("pmcode"));
            if ("1".equals(r.s("third")) && r.s("openid") != null) bindOpenid(u, r.s("openid"));
            return login(u);
        });
        s.on("POST /api/v1/socials/oneclick/authorizationssocials", r -> {
            // Either token field counts only if it already holds an 11-digit number starting with
            // 1, and that number becomes the login phone; a carrier one-click login instead hands
            // over a token that must be exchanged with the carrier for the number.
            String phone = List.of(Objects.requireNonNullElse(r.s("accessToken"), ""), Objects.requireNonNullElse(r.s("token"), ""))
                    .stream().filter(v -> v.matches("1\\d{10}")).findFirst().orElseThrow(() -> fail("一键登录失败，请使用短信验证码登录"));
            return login(userByPhone(phone, r.s("pmcode")));
        });
        s.on("POST /api/v1/socials/wechat/authorizationssocials", r -> {
            String openid = openid(r.need("keycode"));
            JsonObject u = st.rows("users", x -> s(x, "openid").equals(openid)).stream().findFirst().orElse(null);
            return u != null ? login(u) : o("access_token", "", "token_type", "Bearer", "im_token", "", "third_bind", 0, "openid", openid);
        });
        s.on("POST /api/v1/mine/thirdBind", r -> {
            JsonObject u = r.user();
            if ("bind".equals(r.s("type"))) bindOpenid(u, openid(r.need("code")));
            else if ("unbind".equals(r.s("type"))) {
                u.addProperty("openid", "");
                u.addProperty("third_bind", 0);
            } else throw fail("参数错误：type");
            return st.userView(u, true);
        });

        // ---- me ----
        s.on("GET /api/v1/mine/user", r -> st.userView(r.user(), true));
        s.on("POST /api/v1/mine/user", r -> {
            JsonObject u = r.user();
            String type = r.need("type");
            switch (type) {
                case "nickname" -> {
                    String v = r.need("nickname").trim();
                    if (v.length() > 20) throw fail("昵称不能超过20个字");
                    u.addProperty("nickname", v);
                }
                case "avatar" -> u.addProperty("avatar", r.need("avatar"));
                case "gender" -> {
                    int g = r.i("gender");
                    if (g != 1 && g != 2) throw fail("参数错误：gender");
                    u.addProperty("gender", g);
                }
                case "phone" -> {
                    String p = r.need("phone").trim();
                    if (!p.matches("1\\d{10}")) throw fail("请输入正确的手机号");
                    if (!st.rows("users", x -> s(x, "phone").equals(p) && i(x, "id") != r.uid).isEmpty()) throw fail("该手机号已被使用");
                    u.addProperty("phone", p);
                }
                case "native" -> {
                    for (String k : List.of("province_id", "city_id", "area_id")) {
                        int v = r.i(k, 0);
                        if (v != 0 && !st.regions.containsKey(v)) throw fail("地区不存在");
                        u.addProperty(k, v);
                    }
                }
                default -> throw fail("参数错误：type");
            }
            return st.userView(u, true);
        });
        s.on("GET /api/v1/public/user", r -> {
            JsonObject u = st.get("users", r.i("user_id"));
            if (u == null) throw fail("用户不存在");
            return st.userView(u, r.uid != null && r.uid == i(u, "id"));
        });
        s.on("GET /api/v1/public/user/memorialHal", r -> {
            int uid = r.i("user_id");
            return r.page(map(st.newest("halls", h -> i(h, "owner_uid") == uid && i(h, "is_delete") == 0), h -> st.hallView(h, r.uid, r.base)));
        });
        s.on("GET /api/v1/mine/actLogs", r -> {
            JsonObject u = r.user();
            List<JsonObject> logs = map(st.newest("blesslog", l -> i(l, "user_id") == r.uid), l -> {
                JsonObject v = l.deepCopy();
                v.remove("user_id");
                return v;
            });
            return o("id", u.get("id"), "gift_bless", u.get("gift_bless"), "buy_bless", u.get("buy_bless"), "bless_log", r.page(logs));
        });
        s.on("POST /api/v1/share_install", r -> {
            JsonObject u = r.user();
            String today = LocalDate.now().toString();
            boolean got = !st.rows("blesslog", l -> i(l, "user_id") == r.uid && s(l, "log_kind").equals("share") && s(l, "created_at").startsWith(today)).isEmpty();
            if (!got) st.earn(u, i(st.ref, "shareBless"), 0, "分享奖励", "share");
            return o("bless", got ? 0 : i(st.ref, "shareBless"));
        });
        s.on("GET /api/v1/mine/class", r -> {
            int me = r.me();
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : st.ref.getAsJsonArray("messageTypes")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("unread", st.rows("messages", m -> i(m, "notifiable_id") == me && s(m, "type").equals(s(t, "type")) && !m.has("read_at")).size());
                l.add(t);
            }
            return arr(l);
        });
        s.on("GET /api/v1/mine/messages", r -> {
            int me = r.me();
            String type = r.s("type");
            return r.page(map(st.newest("messages", m -> i(m, "notifiable_id") == me && (type == null || type.equals(s(m, "type")))), m -> {
                JsonObject v = m.deepCopy();
                v.addProperty("id", String.valueOf(i(m, "id")));
                return v;
            }));
        });
        s.on("POST /api/v1/mine/read", r -> {
            int me = r.me();
            JsonObject m = st.get("messages", r.i("id"));
            if (m == null || i(m, "notifiable_id") != me) throw fail("消息不存在");
            if (!m.has("read_at")) m.addProperty("read_at", Store.now());
            return o("read_at", m.get("read_at"));
        });
        s.on("POST /api/v1/public/feedback", r -> st.add("feedback", o("user_id", r.uid, "feedback_content", r.need("feedback_content"),
                "mobile", r.s("mobile"), "created_at", Store.now())));
        s.on("POST /api/v1/memorialHall/report", r -> {
            JsonObject row = o("user_id", r.me(), "created_at", Store.now());
            r.p.forEach(row::addProperty);
            r.need("mh_id");
            r.need("rpt_kind");
            return st.add("reports", row);
        });

        // ---- uploads and files ----
        s.on("POST /api/v1/images", r -> {
            int me = r.me();
            byte[] data = r.files.get("image");
            if (data == null) throw fail("缺少参数：image");
            String type = r.need("type");
            if (!UPLOAD_TYPES.contains(type)) throw fail("参数错误：type");
            String fn = r.fileNames.get("image"), ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
            JsonObject row = st.add("uploads", o("user_id", me, "type", type, "created_at", Store.now()));
            String name = i(row, "id") + ext;
            st.files.put(name, data);
            return o("path", r.base + "/files/" + name, "type", type, "user_id", me, "updated_at", row.get("created_at"), "created_at", row.get("created_at"));
        });
        s.on("GET /files/*", r -> {
            String name = r.path.substring(7);
            byte[] b = st.files.get(name);
            if (b == null) return new StubServer.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return new StubServer.Raw(200, Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(name), "application/octet-stream"), b);
        });
        s.on("GET /static/*", r -> staticFile(r.path));
        for (String prefix : List.of("GET /info/*", "GET /share/*", "GET /page/*")) s.on(prefix, r -> htmlPage(r.path));

        // ---- memorial halls ----
        s.on("POST /api/v1/memorialHall/create", r -> saveHall(r, null));
        s.on("POST /api/v1/memorialHall/update", r -> saveHall(r, r.json == null ? null : i(r.json, "id")));
        s.on("GET /api/v1/memorialHall/detail", r -> {
            JsonObject h = st.liveHall(r.i("id"));
            if (r.uid != null) st.add("visits", o("user_id", r.uid, "mh_id", h.get("id")));
            return st.hallView(h, r.uid, r.base);
        });
        s.on("GET /api/v1/memorialHall/search", r -> {
            String type = r.s("mh_type"), cate = r.s("mh_cate"), text = r.s("search");
            return r.page(map(st.newest("halls", h -> i(h, "is_delete") == 0 && (type == null || type.equals(s(h, "mh_type")))
                    && (cate == null || cate.equals(s(h, "mh_cate"))) && (text == null || st.title(h).contains(text.trim()))), h -> st.hallView(h, r.uid, r.base)));
        });
        s.on("GET /api/v1/mine/memorialHal", r -> {
            int me = r.me();
            String type = Objects.requireNonNullElse(r.s("type"), "mine");
            Predicate<JsonObject> f = switch (type) {
                case "mine" -> h -> i(h, "owner_uid") == me;
                case "group" -> h -> st.member(i(h, "id"), me) != null;
                case "focus" -> h -> st.follows.contains(me + ":" + i(h, "id"));
                default -> throw fail("参数错误：type");
            };
            return r.page(map(st.newest("halls", h -> i(h, "is_delete") == 0 && f.test(h)), h -> st.hallView(h, me, r.base)));
        });
        s.on("DELETE /api/v1/memorialHall/delete", r -> {
            JsonObject h = st.liveHall(r.i("id"));
            if (i(h, "owner_uid") != r.me()) throw fail("只有馆主可以删除纪念馆");
            h.addProperty("is_delete", 1);
            return o("id", h.get("id"));
        });
        s.on("POST /api/v1/mine/focus", r -> {
            String key = r.me() + ":" + i(st.liveHall(r.i("id")), "id");
            boolean on = !st.follows.remove(key);
            if (on) st.follows.add(key);
            return o("is_focus", on ? 1 : 0);
        });
        s.on("GET /api/v1/mine/memorialHal/logs", r -> {
            int me = r.me();
            LinkedHashSet<Integer> seen = new LinkedHashSet<>();
            for (JsonObject v : st.newest("visits", v -> i(v, "user_id") == me)) {
                JsonObject h = st.get("halls", i(v, "mh_id"));
                if (i(h, "is_delete") == 0 && seen.size() < 10) seen.add(i(h, "id"));
            }
            return arr(map(new ArrayList<>(seen), id -> st.hallBrief(st.get("halls", id))));
        });
        s.on("GET /api/v1/memorialHall/person/lifeStory", r -> {
            JsonObject h = st.liveHall(r.i("id"));
            return arr(map(h.getAsJsonArray("persons").asList(), p -> st.personView(h, p.getAsJsonObject())));
        });
        s.on("POST /api/v1/memorialHall/person/lifeStory", r -> {
            int me = r.me(), pid = r.i("id");
            for (JsonObject h : st.rows("halls", h -> i(h, "is_delete") == 0))
                for (JsonElement p : h.getAsJsonArray("persons"))
                    if (i(p.getAsJsonObject(), "id") == pid) {
                        if (st.member(i(h, "id"), me) == null) throw fail("只有亲友团成员可以编辑生平");
                        p.getAsJsonObject().addProperty("life_stroy", Objects.requireNonNullElse(r.s("life_story"), ""));
                        return st.personView(h, p.getAsJsonObject());
                    }
            throw fail("数据不存在");
        });

        // ---- items, offerings, coupons, orders ----
        s.on("GET /api/v1/items", r -> {
            String type = r.need("type"), kind = r.s("kind"), pos = r.s("use_pos");
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : st.ref.getAsJsonArray("items")) {
                JsonObject it = e.getAsJsonObject();
                if (s(it, "type").equals(type) && (kind == null || kind.equals(s(it, "kind"))) && (pos == null || s(it, "use_pos").equals("all") || pos.equals(s(it, "use_pos"))))
                    l.add(props(it));
            }
            if (type.equals("satura")) return arr(l);
            if (type.equals("vip") || type.equals("bless")) return r.page(l);
            throw fail("参数错误：type");
        });
        s.on("POST /api/v1/items", r -> {
            JsonObject u = r.user();
            if (r.i("if_pkg") == 1) {
                String itemId = r.s("item_id");
                if (itemId == null) throw fail("请选择要使用的卡券");
                JsonObject card = st.card(s(st.takeCoupon(r.uid, itemId, "vip"), "item_id"));
                st.extendVip(u, i(card, "vip_days"), s(card.getAsJsonObject("item_info"), "item_name"));
                return st.userView(u, true);
            }
            JsonObject h = st.liveHall(r.i("mhid")), it = st.item(r.need("item_id"));
            if (it == null || !Set.of("hall", "satura").contains(s(it, "type"))) throw fail("祭品不存在");
            int cost = st.vipFee(u, it);
            st.spend(u, cost, "供奉" + s(it, "item_name"), "sacrifice");
            if (it.has("counter")) h.addProperty(s(it, "counter"), i(h, s(it, "counter")) + 1);
            h.addProperty("fortune", i(h, "fortune") + 1 + cost);
            st.add("satura", o("mh_id", h.get("id"), "user_id", r.uid, "item_id", it.get("item_id"), "cost", 1 + cost, "sacrifice_date", Store.now()));
            if (i(h, "owner_uid") != r.uid)
                st.notify(i(h, "owner_uid"), "interact", "供奉", s(u, "nickname") + "在" + st.title(h) + "纪念馆供奉了" + s(it, "item_name"), i(h, "id"), u);
            return o("fortune", h.get("fortune"), "wreath", h.get("wreath"), "candle", h.get("candle"), "incense", h.get("incense"));
        });
        s.on("GET /api/v1/memorialHall/saturaLogs", r -> {
            JsonObject h = st.liveHall(r.i("mh_id"));
            int owner = i(h, "owner_uid");
            return r.page(map(st.newest("satura", l -> i(l, "mh_id") == i(h, "id")), l -> {
                JsonObject u = st.get("users", i(l, "user_id"));
                boolean returned = i(u, "id") == owner || !st.rows("satura", x -> i(x, "user_id") == owner && i(x, "id") > i(l, "id")
                        && i(st.get("halls", i(x, "mh_id")), "owner_uid") == i(u, "id")).isEmpty();
                return o("id", l.get("id"), "mh_id", l.get("mh_id"), "user_id", l.get("user_id"), "return_gift", returned ? 1 : 0,
                        "nickname", u.get("nickname"), "avatar", u.get("avatar"), "sacrifice_date", l.get("sacrifice_date"),
                        "sacrifice_extra", arr(List.of(props(st.item(s(l, "item_id"))))));
            }));
        });
        s.on("GET /api/v1/mine/items", r -> {
            int me = r.me();
            String kind = r.s("kind");
            if (!"cards".equals(r.s("type"))) throw fail("参数错误：type");
            return arr(map(st.newest("coupons", c -> i(c, "user_id") == me && i(c, "used") == 0
                    && (kind == null || kind.equals(s(st.card(s(c, "item_id")), "item_kind")))), st::couponView));
        });
        s.on("POST /api/v1/item/convert", r -> {
            int me = r.me();
            String code = r.need("convert_code").trim().toUpperCase();
            JsonObject ex = st.ref.getAsJsonArray("exchangeCodes").asList().stream().map(JsonElement::getAsJsonObject)
                    .filter(x -> s(x, "code").equals(code)).findFirst().orElseThrow(() -> fail("兑换码无效"));
            if (!st.usedCodes.add(code)) throw fail("兑换码已被使用");
            JsonObject card = st.card(s(ex, "item_id"));
            return st.couponView(st.add("coupons", o("user_id", me, "item_id", card.get("item_id"), "used", 0,
                    "valid", LocalDate.now().plusDays(i(card, "valid_days")).toString(), "created_at", Store.now())));
        });
        s.on("GET /api/v1/option-getParam", r -> {
            String kind = r.need("item_kind");
            JsonObject opt = st.ref.getAsJsonObject("options").getAsJsonObject(kind);
            if (opt == null) throw fail("参数错误：item_kind");
            int cards = r.uid == null ? 0 : st.rows("coupons", c -> i(c, "user_id") == r.uid && st.usable(c) && s(st.card(s(c, "item_id")), "item_kind").equals(kind)).size();
            return o("item_id", opt.get("item_id"), "fee", opt.get("fee"), "vip_1_fee", opt.get("vip_1_fee"), "vip_2_fee", opt.get("vip_2_fee"), "pkgHasCard", cards);
        });
        s.on("POST /api/v1/buyItemsByRmb", r -> {
            JsonObject u = r.user(), it = st.item(r.need("item_id"));
            if (it == null || !Set.of("vip", "bless").contains(s(it, "type"))) throw fail("商品不存在");
            if (!"wx".equals(r.s("channel"))) throw fail("不支持的支付方式");
            JsonObject order = newOrder(r.uid, s(it, "item_id"), st.isVip(u) ? i(it, "vip_1_rmb") : i(it, "rmb"));
            JsonObject pay = wxPay(order);
            pay.add("packageName", pay.remove("package"));
            pay.add("order_sn", order.get("order_sn"));
            return o("is_pay", 0, "data", pay);
        });
        s.on("POST /api/getAppPay", r -> new StubServer.Raw(200, "application/json; charset=utf-8",
                Store.G.toJson(wxPay(newOrder(r.me(), "", 1))).getBytes(StandardCharsets.UTF_8)));
        s.on("POST /api/v1/order-notify", r -> {
            String sn = r.need("order_sn");
            int me = r.me();
            JsonObject order = st.rows("orders", x -> s(x, "order_sn").equals(sn) && i(x, "user_id") == me).stream().findFirst().orElseThrow(() -> fail("订单不存在"));
            return o("is_success", i(order, "paid") == 1);
        });

        // ---- prayers and rises ----
        s.on("POST /api/v1/memorialHall/blessings", r -> record(r, "blessings", "bless_kind", "blessing"));
        s.on("POST /api/v1/memorialHall/uplogs", r -> record(r, "uplogs", "up_tags", "uphall"));
        s.on("GET /api/v1/memorialHall/blessings", r -> hallRecords(r, "blessings"));
        s.on("GET /api/v1/memorialHall/uplogs", r -> hallRecords(r, "uplogs"));
        s.on("GET /api/v1/mine/blessings", r -> myRecords(r, "blessings"));
        s.on("GET /api/v1/mine/uplogs", r -> myRecords(r, "uplogs"));
        s.on("GET /api/v1/square/blessings/todayOther", r -> {
            String kind = r.need("blessKind");
            List<JsonObject> l = st.rows("blessings", b -> kind.equals(s(b, "bless_kind")) && Store.status(b) == 1 && live(b) && (r.uid == null || i(b, "opt_uid") != r.uid));
            if (l.isEmpty()) throw fail("今天还没有人点亮这盏灯");
            return st.recordView(l.get(random.nextInt(l.size())));
        });
        s.on("GET /api/v1/square/blessings/todayMine", r -> {
            int me = r.me();
            return arr(map(st.newest("blessings", b -> i(b, "opt_uid") == me && Store.status(b) == 1 && live(b)), st::recordView));
        });

        // ---- hall tabs: gallery, mournings, family group ----
        s.on("GET /api/v1/memorialHall/pics", r -> {
            int hid = i(st.liveHall(r.i("id")), "id");
            return r.page(map(st.newest("pics", p -> i(p, "mh_id") == hid), p -> o("id", p.get("id"), "mh_id", p.get("mh_id"), "path", p.get("path"), "resource_type", p.get("resource_type"))));
        });
        s.on("POST /api/v1/memorialHall/pics", r -> {
            JsonObject h = st.liveHall(r.i("mh_id"));
            if (st.member(i(h, "id"), r.me()) == null) throw fail("只有亲友团成员可以上传相册");
            String type = r.need("resource_type");
            if (!Set.of("pic", "video").contains(type)) throw fail("参数错误：resource_type");
            return st.add("pics", o("mh_id", h.get("id"), "path", r.need("path"), "resource_type", type, "user_id", r.uid));
        });
        s.on("DELETE /api/v1/memorialHall/pics", r -> {
            JsonObject p = st.get("pics", r.i("id"));
            if (p == null) throw fail("数据不存在");
            if (i(p, "user_id") != r.me() && !st.isAdmin(i(p, "mh_id"), r.uid)) throw fail("无权删除");
            st.t("pics").remove(i(p, "id"));
            return o("id", p.get("id"));
        });
        s.on("GET /api/v1/memorialHall/mournings", r -> {
            int hid = i(st.liveHall(r.i("mh_id")), "id");
            return r.page(map(st.newest("mournings", m -> i(m, "mh_id") == hid), m -> grief(m, r.uid)));
        });
        s.on("GET /api/v1/mine/mornings", r -> {
            int me = r.me();
            return r.page(map(st.newest("mournings", m -> i(m, "opt_uid") == me && live(m)), m -> grief(m, me)));
        });
        s.on("POST /api/v1/memorialHall/mournings", r -> {
            JsonObject u = r.user(), h = st.liveHall(r.i("mh_id"));
            String text = r.need("mornings").trim();
            JsonObject m = st.add("mournings", o("mh_id", h.get("id"), "opt_uid", r.uid, "mornings", text, "add_time", Store.epoch()));
            if (i(h, "owner_uid") != r.uid) st.notify(i(h, "owner_uid"), "interact", "寄思念", s(u, "nickname") + "：" + text, i(h, "id"), u);
            return grief(m, r.uid);
        });
        s.on("DELETE /api/v1/memorialHall/mournings", r -> {
            JsonObject m = st.get("mournings", r.i("morning_id"));
            if (m == null) throw fail("数据不存在");
            if (i(m, "opt_uid") != r.me() && !st.isAdmin(i(m, "mh_id"), r.uid)) throw fail("无权删除");
            st.t("mournings").remove(i(m, "id"));
            st.likes.removeIf(l -> l.endsWith(":" + i(m, "id")));
            return o("id", m.get("id"));
        });
        for (String method : List.of("POST", "DELETE"))
            s.on(method + " /api/v1/memorialHall/mournings/like", r -> {
                JsonObject m = st.get("mournings", r.i("morning_id"));
                if (m == null) throw fail("数据不存在");
                String key = r.me() + ":" + i(m, "id");
                if (r.method.equals("POST")) st.likes.add(key);
                else st.likes.remove(key);
                return grief(m, r.uid);
            });
        s.on("GET /api/v1/memorialHall/ffgroup", r -> {
            int hid = i(st.liveHall(r.i("mh_id")), "id");
            List<JsonObject> l = st.rows("members", m -> i(m, "mh_id") == hid);
            l.sort(Comparator.comparingInt((JsonObject m) -> -i(m, "if_admin")));
            return r.page(map(l, m -> {
                int uid = i(m, "user_id");
                JsonObject u = st.get("users", uid);
                List<JsonObject> offered = st.rows("satura", x -> i(x, "mh_id") == hid && i(x, "user_id") == uid);
                return o("id", m.get("id"), "mh_id", hid, "user_id", uid, "if_admin", m.get("if_admin"), "add_time", m.get("add_time"),
                        "avatar", u.get("avatar"), "nickname", u.get("nickname"), "realname", m.get("realname"), "od_relation", m.get("od_relation"),
                        "relation_name", st.odNames.getOrDefault(s(m, "od_relation"), ""), "color", st.odColors.getOrDefault(s(m, "od_relation"), "#999999"),
                        "bless", st.rows("blessings", b -> i(b, "mh_id") == hid && i(b, "opt_uid") == uid).size(),
                        "fortune", offered.stream().mapToInt(x -> i(x, "cost")).sum(), "total_sacrifice", offered.size());
            }));
        });
        s.on("PUT /api/v1/memorialHall/ffgroup", r -> {
            int me = r.me();
            JsonObject m = st.get("members", r.i("group_id"));
            if (m == null) throw fail("成员不存在");
            JsonObject h = st.liveHall(i(m, "mh_id"));
            if (i(m, "user_id") == i(h, "owner_uid")) throw fail("馆主不能退出亲友团");
            String type = r.need("type");
            if (type.equals("kickOut")) {
                if (!st.isAdmin(i(h, "id"), me)) throw fail("只有管理员可以移出成员");
                st.notify(i(m, "user_id"), "group", "亲友团", "您已被移出" + st.title(h) + "纪念馆亲友团", i(h, "id"), null);
            } else if (!type.equals("quit") || i(m, "user_id") != me) throw fail("参数错误：type");
            st.t("members").remove(i(m, "id"));
            return o("id", m.get("id"));
        });
        s.on("POST /api/v1/memorialHall/ffgroup/apply", r -> {
            JsonObject u = r.user(), h = st.liveHall(r.i("mh_id"));
            int hid = i(h, "id");
            if (st.member(hid, r.uid) != null) throw fail("您已是亲友团成员");
            if (!st.rows("applies", a -> i(a, "mh_id") == hid && i(a, "user_id") == r.uid && i(a, "status") == 0).isEmpty()) throw fail("申请审核中，请耐心等待");
            String rel = r.need("od_relation");
            if (!st.odNames.containsKey(rel)) throw fail("请选择与逝者的关系");
            JsonObject a = st.add("applies", o("mh_id", hid, "user_id", r.uid, "od_relation", rel, "realname", r.need("realname").trim(), "apply_time", Store.epoch(), "status", 0));
            st.notify(i(h, "owner_uid"), "group", "亲友团申请", s(u, "nickname") + "申请加入" + st.title(h) + "纪念馆亲友团", hid, u);
            return a;
        });
        s.on("GET /api/v1/memorialHall/ffgroup/apply", r -> {
            int hid = i(st.liveHall(r.i("id")), "id");
            if (!st.isAdmin(hid, r.me())) throw fail("只有管理员可以审核");
            return r.page(map(st.newest("applies", a -> i(a, "mh_id") == hid && i(a, "status") == 0), a -> {
                JsonObject u = st.get("users", i(a, "user_id"));
                return o("id", a.get("id"), "mh_id", hid, "user_id", a.get("user_id"), "apply_time", a.get("apply_time"), "avatar", u.get("avatar"),
                        "nickname", u.get("nickname"), "realname", a.get("realname"), "od_relation", a.get("od_relation"),
                        "relation_name", st.odNames.getOrDefault(s(a, "od_relation"), ""), "color", st.odColors.getOrDefault(s(a, "od_relation"), "#999999"));
            }));
        });
        s.on("PUT /api/v1/memorialHall/ffgroup/apply", r -> {
            JsonObject a = st.get("applies", r.i("apply_id"));
            if (a == null || i(a, "status") != 0) throw fail("申请不存在或已处理");
            JsonObject h = st.liveHall(i(a, "mh_id"));
            if (!st.isAdmin(i(h, "id"), r.me())) throw fail("只有管理员可以审核");
            int flag = r.i("apply_flag");
            if (flag != 1 && flag != 2) throw fail("参数错误：apply_flag");
            a.addProperty("status", flag);
            if (flag == 1 && st.member(i(h, "id"), i(a, "user_id")) == null)
                st.add("members", o("mh_id", h.get("id"), "user_id", a.get("user_id"), "if_admin", 0, "add_time", Store.epoch(), "realname", a.get("realname"), "od_relation", a.get("od_relation")));
            st.notify(i(a, "user_id"), "group", "亲友团审核", "您加入" + st.title(h) + "纪念馆亲友团的申请" + (flag == 1 ? "已通过" : "未通过"), i(h, "id"), null);
            return a;
        });
    }

    // ---- helpers ----

    private JsonObject article(JsonObject a) {
        JsonObject v = a.deepCopy();
        v.remove("content");
        v.addProperty("detail_link", "${host}/page/article/" + i(a, "id"));
        return v;
    }

    private boolean live(JsonObject row) {
        JsonObject h = st.get("halls", i(row, "mh_id"));
        return h != null && i(h, "is_delete") == 0;
    }

    private JsonObject home() {
        JsonObject gp = st.ref.getAsJsonObject("dicts").getAsJsonObject("globalparam");
        List<JsonObject> articles = map(st.ref.getAsJsonArray("articles").asList(), e -> {
            JsonObject a = article(e.getAsJsonObject());
            return o("article_id", a.get("id"), "if_view", 1, "title", a.get("title"), "url", a.get("detail_link"), "view_etime", 0, "view_stime", 0,
                    "pic", a.get("pic"), "author", a.get("author"), "browse_count", a.get("browse_count"), "created_at", a.get("created_at"),
                    "cate_name", a.get("cate_name"), "color", a.get("color"), "wxtitle", a.get("wxtitle"), "wxdesc", a.get("wxdesc"), "wxpic", a.get("wxpic"));
        });
        List<JsonObject> bless = map(st.newest("blessings", b -> Set.of("care", "death", "wish").contains(s(b, "bless_kind")) && Store.status(b) == 1 && live(b))
                .stream().limit(10).collect(Collectors.toList()), b -> {
            JsonObject h = st.hallBrief(st.get("halls", i(b, "mh_id")));
            return o("id", b.get("id"), "bless_kind", b.get("bless_kind"), "created_at", b.get("created_at"), "mh_id", b.get("mh_id"), "opt_uid", b.get("opt_uid"),
                    "start_date", b.get("start_date"), "text_msg", b.get("text_msg"), "voice_msg", b.get("voice_msg"), "user", st.userBrief(i(b, "opt_uid")),
                    "mh", o("id", h.get("id"), "mh_date", h.get("mh_date"), "mh_pic", h.get("mh_pic"), "mh_title", h.get("mh_title")));
        });
        List<JsonObject> pubmh = map(st.newest("halls", h -> i(h, "is_delete") == 0 && "public".equals(s(h, "mh_type"))), h -> {
            JsonObject b = st.hallBrief(h);
            return o("if_view", 1, "mh_id", h.get("id"), "mh_date", b.get("mh_date"), "mh_pic", b.get("mh_pic"), "mh_title", b.get("mh_title"), "view_etime", 0, "view_stime", 0);
        });
        List<JsonObject> upmh = map(st.newest("uplogs", u -> Store.status(u) == 1 && live(u)).stream().limit(10).collect(Collectors.toList()), u -> {
            JsonObject h = st.hallBrief(st.get("halls", i(u, "mh_id"))), user = st.userBrief(i(u, "opt_uid"));
            return o("up_id", u.get("id"), "mh_id", u.get("mh_id"), "opt_uid", u.get("opt_uid"), "avatar", user.get("avatar"), "nickname", user.get("nickname"),
                    "end_date", u.get("end_date"), "mh_date", h.get("mh_date"), "mh_pic", h.get("mh_pic"), "mh_kind", h.get("mh_kind"), "mh_title", h.get("mh_title"),
                    "text_msg", u.get("text_msg"), "up_tags", u.get("up_tags"));
        });
        return o("article", arr(articles), "banner", st.ref.get("banners"), "bless", arr(bless), "pubmh", arr(pubmh), "upmh", arr(upmh),
                "range", o("bless", board("blessings", "opt_uid", i(gp, "index_range_bless")), "sacrifice", board("satura", "user_id", i(gp, "index_range_sacrifice")),
                        "upmh", board("uplogs", "opt_uid", i(gp, "index_range_up"))));
    }

    private JsonObject board(String table, String userKey, int open) {
        Map<Integer, Integer> counts = new HashMap<>();
        for (JsonObject row : st.rows(table, x -> true)) counts.merge(i(row, userKey), 1, Integer::sum);
        List<JsonObject> l = map(counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10).collect(Collectors.toList()), e -> {
            JsonObject u = st.userBrief(e.getKey());
            u.addProperty("num", e.getValue());
            return u;
        });
        return o("open", open, "range", arr(l));
    }

    private JsonObject userByPhone(String phone, String pmcode) {
        JsonObject u = st.rows("users", x -> s(x, "phone").equals(phone)).stream().findFirst().orElse(null);
        if (u != null) return u;
        u = st.newUser(phone);
        JsonObject from = pmcode != null && pmcode.matches("\\d+") ? st.get("users", Integer.parseInt(pmcode)) : null;
        if (from != null && from != u) u.addProperty("from_uid", i(from, "id"));
        return u;
    }

    private static String openid(String wechatCode) {
        // The code is turned into an openid just by prefixing it, with no call to WeChat, whose
        // OAuth API is what exchanges a login code for an openid.
        return "openid_" + wechatCode;
    }

    private void bindOpenid(JsonObject u, String openid) {
        if (!st.rows("users", x -> s(x, "openid").equals(openid) && x != u).isEmpty()) throw fail("该微信已绑定其他账号");
        u.addProperty("openid", openid);
        u.addProperty("third_bind", 1);
    }

    private JsonObject login(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, i(u, "id"));
        return o("access_token", token, "token_type", "Bearer", "im_token", "", "third_bind", u.get("third_bind"), "openid", u.get("openid"));
    }

    private JsonObject saveHall(StubServer.Req r, Integer id) {
        JsonObject u = r.user(), b = r.json;
        if (b == null) throw fail("缺少纪念馆数据");
        JsonObject h = id == null ? null : st.liveHall(id);
        if (h != null && i(h, "owner_uid") != r.uid) throw fail("只有馆主可以修改纪念馆");
        String kind = s(b, "mh_kind");
        JsonArray persons = b.has("persons") ? b.getAsJsonArray("persons") : new JsonArray();
        if (!Set.of("single", "double").contains(kind) || persons.size() < (kind.equals("double") ? 2 : 1)) throw fail("请填写逝者信息");
        for (JsonElement p : persons) if (s(p.getAsJsonObject(), "dd_name").isBlank()) throw fail("请填写逝者姓名");
        if (!st.ref.getAsJsonObject("backgrounds").has(s(b, "mh_bg_no"))) throw fail("请选择纪念馆背景");
        if (st.ref.getAsJsonObject("dicts").getAsJsonArray("bgmusics").asList().stream().noneMatch(m -> s(m.getAsJsonObject(), "key").equals(s(b, "mh_music_no"))))
            throw fail("请选择背景音乐");
        JsonObject reply = o("id", id, "mh_kind", kind, "mh_bg_no", b.get("mh_bg_no"), "mh_music_no", b.get("mh_music_no"));
        if (r.i("flag", 0) == 0) {
            List<JsonObject> same = new ArrayList<>();
            for (JsonObject other : st.rows("halls", x -> i(x, "is_delete") == 0 && (id == null || i(x, "id") != id)))
                for (JsonElement op : other.getAsJsonArray("persons"))
                    for (JsonElement p : persons)
                        if (s(op.getAsJsonObject(), "dd_name").equals(s(p.getAsJsonObject(), "dd_name").trim())
                                && Store.day(s(op.getAsJsonObject(), "dd_birthday")).equals(Store.day(s(p.getAsJsonObject(), "dd_birthday")))
                                && Store.day(s(op.getAsJsonObject(), "dd_deathday")).equals(Store.day(s(p.getAsJsonObject(), "dd_deathday")))
                                && !same.contains(other)) same.add(other);
            if (!same.isEmpty()) {
                reply.add("persons", arr(map(same, st::hallBrief)));
                return reply;
            }
        }
        if (h == null) {
            int max = Integer.parseInt(s(st.ref.getAsJsonObject("dicts").getAsJsonObject("globalparam"), "user_create_mh_max"));
            if (st.rows("halls", x -> i(x, "owner_uid") == r.uid && i(x, "is_delete") == 0).size() >= max) throw fail("创建纪念馆数量已达上限");
            h = st.createHall(b, u);
        } else {
            for (String k : List.of("mh_kind", "mh_bg_no", "mh_music_no")) h.add(k, b.get(k));
            st.setPersons(h, persons);
        }
        reply.add("persons", new JsonArray());
        reply.add("hall_id", h.get("id"));
        return reply;
    }

    private JsonObject record(StubServer.Req r, String table, String kindKey, String cardKind) {
        JsonObject u = r.user(), h = st.liveHall(r.i("mh_id")), opt = st.ref.getAsJsonObject("options").getAsJsonObject(cardKind);
        String kind = r.s(kindKey);
        if (kind == null || !KINDS.contains(kind)) throw fail("请选择" + s(opt, "title") + "类型");
        String start = r.s("start_date") == null ? LocalDate.now().toString() : Store.day(r.s("start_date"));
        if (start.startsWith("0000")) throw fail("参数错误：start_date");
        String card = r.s("item_id");
        if (card != null) st.takeCoupon(r.uid, card, cardKind);
        else st.spend(u, st.vipFee(u, opt), s(opt, "title") + st.title(h), cardKind);
        JsonObject row = st.add(table, o("mh_id", h.get("id"), "opt_uid", r.uid, kindKey, kind, "start_date", start,
                "end_date", LocalDate.parse(start).plusDays(i(opt, "days") - 1).toString(), "up_extra", Objects.requireNonNullElse(r.s("up_extra"), ""),
                "text_msg", Objects.requireNonNullElse(r.s("text_msg"), ""), "voice_msg", Objects.requireNonNullElse(r.s("voice_msg"), ""),
                "item_id", card, "created_at", Store.now()));
        if (i(h, "owner_uid") != r.uid)
            st.notify(i(h, "owner_uid"), "interact", s(opt, "title"), s(u, "nickname") + "为" + st.title(h) + "纪念馆" + s(opt, "title"), i(h, "id"), u);
        return st.recordView(row);
    }

    private JsonObject hallRecords(StubServer.Req r, String table) {
        int hid = i(st.liveHall(r.i("mh_id")), "id"), type = r.i("type", 3);
        return r.page(map(st.newest(table, x -> i(x, "mh_id") == hid && (type == 3 || Store.status(x) == type)), st::recordView));
    }

    private JsonObject myRecords(StubServer.Req r, String table) {
        int me = r.me(), type = r.i("type", 3);
        return r.page(map(st.newest(table, x -> i(x, "opt_uid") == me && live(x) && (type == 3 || Store.status(x) == type)), st::recordView));
    }

    private JsonObject grief(JsonObject m, Integer me) {
        int id = i(m, "id");
        JsonObject writer = st.member(i(m, "mh_id"), i(m, "opt_uid"));
        return o("id", id, "liked", st.likes.stream().filter(l -> l.endsWith(":" + id)).count(), "opt_uid", m.get("opt_uid"), "add_time", m.get("add_time"),
                "mornings", m.get("mornings"), "is_like", me != null && st.likes.contains(me + ":" + id),
                "relation_name", writer == null ? "" : st.odNames.getOrDefault(s(writer, "od_relation"), ""),
                "user", st.userView(st.get("users", i(m, "opt_uid")), false), "mh", st.hallBrief(st.get("halls", i(m, "mh_id"))));
    }

    private static JsonObject props(JsonObject it) {
        JsonObject v = it.deepCopy();
        for (String k : List.of("type", "kind", "use_pos", "counter", "vip_days")) v.remove(k);
        return v;
    }

    private JsonObject newOrder(int uid, String itemId, int rmb) {
        JsonObject order = st.add("orders", o("user_id", uid, "item_id", itemId, "rmb", rmb, "paid", 0, "created_at", Store.now()));
        order.addProperty("order_sn", "SN" + LocalDate.now().toString().replace("-", "") + i(order, "id"));
        return order;
    }

    private JsonObject wxPay(JsonObject order) throws Exception {
        JsonObject wx = st.ref.getAsJsonObject("wxpay");
        // The prepay id is built locally from the order number, with no unified-order request to
        // WeChat Pay, which is where a real prepay id comes from.
        TreeMap<String, String> f = new TreeMap<>(Map.of("appid", s(wx, "appid"), "partnerid", s(wx, "partnerid"), "prepayid", "wx" + s(order, "order_sn"),
                "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(Store.epoch()), "package", "Sign=WXPay"));
        String plain = f.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&")) + "&key=" + s(wx, "key");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
        JsonObject pay = o();
        f.forEach(pay::addProperty);
        pay.addProperty("sign", String.format("%032X", new BigInteger(1, md5)));
        return pay;
    }

    static void pay(Store st, JsonObject order) {
        if (i(order, "paid") == 1) return;
        order.addProperty("paid", 1);
        JsonObject u = st.get("users", i(order, "user_id")), it = st.item(s(order, "item_id"));
        if (it != null && s(it, "type").equals("vip")) st.extendVip(u, i(it, "vip_days"), s(it, "item_name"));
        if (it != null && s(it, "type").equals("bless")) st.earn(u, 0, i(it, "bless"), "充值" + s(it, "item_name"), "recharge");
        st.notify(i(u, "id"), "system", "支付成功", "订单" + s(order, "order_sn") + "已支付", 0, null);
    }

    private static StubServer.Raw staticFile(String path) throws Exception {
        if (path.endsWith(".png")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new Color(path.hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new StubServer.Raw(200, "image/png", out.toByteArray());
        }
        if (path.endsWith(".wav")) {
            int n = 8000;
            java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
            while (b.hasRemaining()) b.put((byte) 128);
            return new StubServer.Raw(200, "audio/wav", b.array());
        }
        return new StubServer.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private StubServer.Raw htmlPage(String path) {
        String title = null, body = null;
        JsonObject pages = st.ref.getAsJsonObject("pages");
        String[] seg = path.split("/");
        if (pages.has(path)) {
            title = pages.getAsJsonArray(path).get(0).getAsString();
            body = pages.getAsJsonArray(path).get(1).getAsString();
        } else if (seg.length == 4 && seg[3].matches("\\d+")) {
            int id = Integer.parseInt(seg[3]);
            if (path.startsWith("/share/hall/")) {
                JsonObject h = st.get("halls", id);
                if (h != null && i(h, "is_delete") == 0) {
                    title = st.title(h) + "纪念馆";
                    body = h.getAsJsonArray("persons").asList().stream().map(p -> s(p.getAsJsonObject(), "dd_name") + "：" + s(p.getAsJsonObject(), "life_stroy")).collect(Collectors.joining("\n"));
                }
            } else if (path.startsWith("/page/article/") || path.startsWith("/page/surname/")) {
                for (JsonElement e : st.ref.getAsJsonArray(path.startsWith("/page/article/") ? "articles" : "surnames"))
                    if (i(e.getAsJsonObject(), "id") == id) {
                        JsonObject a = e.getAsJsonObject();
                        if (a.has("browse_count")) a.addProperty("browse_count", i(a, "browse_count") + 1);
                        title = s(a, "title");
                        body = s(a, "content");
                    }
            }
        }
        if (title == null) return new StubServer.Raw(404, "text/html; charset=utf-8", "<h1>404</h1>".getBytes(StandardCharsets.UTF_8));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
                + "</h1><p>" + esc(body).replace("\n", "</p><p>") + "</p></body></html>";
        return new StubServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
