// Stand-in for the app's backend (every API host it names): an in-process HTTP server that routes by method and path,
// keeps what the app sends in memory (Store) and serves the reference data shipped in data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    static final class Fail extends RuntimeException {
        final int code, http;

        Fail(int code, String message) {
            this(code, message, 200);
        }

        Fail(int code, String message, int http) {
            super(message);
            this.code = code;
            this.http = http;
        }
    }

    record Raw(int status, String type, byte[] body) {
    }

    interface Route {
        Object run(Req r) throws Exception;
    }

    static final class Req {
        final String method, path, base;
        final Map<String, String> q = new LinkedHashMap<>(), p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        JsonObject json;
        final Integer uid;
        private final Store store;

        Req(HttpExchange ex, Store store, String base) throws IOException {
            this.store = store;
            this.base = base;
            method = ex.getRequestMethod();
            URI u = ex.getRequestURI();
            path = u.getPath().trim();
            parse(u.getRawQuery(), q, false);
            p.putAll(q);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Content-Type"), "");
            if (ct.contains("json") && body.length > 0)
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            else if (ct.startsWith("multipart/")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
            else parse(new String(body, StandardCharsets.UTF_8), p, true);
            String auth = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Authorization"), "");
            uid = auth.startsWith("Bearer ") ? store.tokens.get(auth.substring(7).trim()) : null;
        }

        private static void parse(String s, Map<String, String> into, boolean form) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int e = kv.indexOf('=');
                if (kv.isEmpty()) continue;
                into.put(decode(e < 0 ? kv : kv.substring(0, e), form), e < 0 ? "" : decode(kv.substring(e + 1), form));
            }
        }

        private static String decode(String s, boolean form) {
            try {
                return URLDecoder.decode(form ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        private void multipart(byte[] b, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(b, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 2 > b.length || b[start] == '-' && b[start + 1] == '-') break;
                int next = indexOf(b, delim, start + 2), headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start + 2);
                if (next < 0 || headEnd < 0) break;
                String head = new String(b, start + 2, headEnd - start - 2, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(b, headEnd + 4, next - 2);
                String name = attr(head, "name"), file = attr(head, "filename");
                if (file != null) {
                    files.put(name, content);
                    fileNames.put(name, file);
                } else p.put(name, new String(content, StandardCharsets.UTF_8));
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] b, byte[] n, int from) {
            outer:
            for (int k = from; k <= b.length - n.length; k++) {
                for (int j = 0; j < n.length; j++) if (b[k + j] != n[j]) continue outer;
                return k;
            }
            return -1;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        String need(String k) {
            String v = s(k);
            if (v == null || v.isBlank()) throw new Fail(11002, "缺少参数：" + k);
            return v;
        }

        int i(String k) {
            try {
                return Integer.parseInt(need(k).trim());
            } catch (NumberFormatException e) {
                throw new Fail(11002, "参数错误：" + k);
            }
        }

        int i(String k, int def) {
            return s(k) == null ? def : i(k);
        }

        int me() {
            if (uid == null) throw new Fail(401, "账号验证失败，请重新登录", 401);
            return uid;
        }

        JsonObject user() {
            return store.get("users", me());
        }

        JsonObject page(List<? extends JsonElement> all) {
            int per = 10, total = all.size(), last = Math.max(1, (total + per - 1) / per), cur = Math.max(1, i("page", 1));
            List<? extends JsonElement> sub = all.subList(Math.min((cur - 1) * per, total), Math.min(cur * per, total));
            StringBuilder url = new StringBuilder(base + path + "?");
            q.forEach((k, v) -> {
                if (!k.equals("page")) url.append(URLEncoder.encode(k, StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)).append('&');
            });
            url.append("page=");
            JsonArray data = new JsonArray();
            sub.forEach(data::add);
            int from = sub.isEmpty() ? 0 : (cur - 1) * per + 1;
            return Store.o("current_page", cur, "data", data, "first_page_url", url + "1", "from", from, "last_page", last,
                    "last_page_url", url.toString() + last, "next_page_url", cur < last ? url.toString() + (cur + 1) : null, "path", base + path,
                    "per_page", per, "prev_page_url", cur > 1 ? url.toString() + (cur - 1) : "", "to", sub.isEmpty() ? 0 : from + sub.size() - 1, "total", total);
        }
    }

    private final HttpServer http;
    final Store store;
    private final Map<String, Route> routes = new HashMap<>(), prefixes = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        store = new Store(loadData());
        new Api(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    private static JsonObject loadData() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Path f = Path.of(System.getProperty("stubserver.data", "stubs/server/stubserver/data.json"));
        return JsonParser.parseString(Files.readString(f)).getAsJsonObject();
    }

    void on(String methodAndPath, Route r) {
        if (methodAndPath.endsWith("*")) prefixes.put(methodAndPath.substring(0, methodAndPath.length() - 1), r);
        else routes.put(methodAndPath, r);
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCodes.get(phone);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Object out;
            synchronized (store) {
                Req r = new Req(ex, store, base);
                Route route = routes.get(r.method + " " + r.path);
                if (route == null)
                    for (Map.Entry<String, Route> e : prefixes.entrySet())
                        if ((r.method + " " + r.path).startsWith(e.getKey())) route = e.getValue();
                if (route == null) throw new Fail(404, "url未找到404", 404);
                out = route.run(r);
            }
            if (out instanceof Raw raw) {
                status = raw.status();
                type = raw.type();
                body = raw.body();
            } else body = envelope(0, "success", out == null ? new JsonObject() : Store.G.toJsonTree(out), base);
        } catch (Fail f) {
            status = f.http;
            body = envelope(f.code, f.getMessage(), new JsonObject(), base);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = envelope(11002, String.valueOf(e), new JsonObject(), base);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static byte[] envelope(int code, String message, JsonElement data, String base) {
        return Store.G.toJson(Store.o("message", message, "errcode", code, "data", data)).replace("${host}", base).getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + s.baseUrl());
    }
}
