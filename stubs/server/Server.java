// Stand-in for the app's servers (news, comments, start config, Baidu reverse geocoder, downloads); run: java stubs/server/Server.java <port> [dataFile]  (then start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {
    static final String JSON = "application/json; charset=utf-8";
    static Map<String, Object> data;                        // start config and districts, read-only after loading
    static final List<Map<String, Object>> comments = new ArrayList<>();   // guarded by Server.class
    static int nextCommentId = 1;
    static Path assets;

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java stubs/server/Server.java <port> [dataFile]");
            System.exit(2);
        }
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/server/data.json").toAbsolutePath();
        data = map(Json.parse(Files.readString(file)));
        for (Object o : list(data.remove("comments"))) {
            Map<String, Object> c = map(o);
            c.put("likes", new LinkedHashSet<>(list(c.get("likes"))));
            comments.add(c);
            nextCommentId = Math.max(nextCommentId, Integer.parseInt((String) c.get("id")) + 1);
        }
        assets = Files.exists(file.resolveSibling("image.png")) ? file.getParent() : Path.of("stubs/server");
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (IllegalArgumentException | ClassCastException | NullPointerException e) {
                trySend(ex, 400, e);
            } catch (Exception e) {
                trySend(ex, 500, e);
            } finally {
                ex.close();
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("listening on " + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String route = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        boolean post = route.equals("/comment/submit.php") || route.equals("/comment/praise.php");
        if (!ex.getRequestMethod().equals(post ? "POST" : "GET"))
            throw new IllegalArgumentException("method " + ex.getRequestMethod() + " not allowed on " + path);
        if (post) readBody(ex, q);

        switch (route) {
            case "/start" -> sendJson(ex, Map.of("data", data.get("start")));
            case "/node" -> {
                List<Object> nodes = new ArrayList<>();
                Map<String, Object> d = district(q);
                for (Object c : d == null ? List.of() : list(d.get("channels")))
                    nodes.add(pick(map(c), "id", "name"));
                sendJson(ex, Map.of("data", Map.of("node", trail(nodes))));
            }
            case "/focusad" -> {
                Map<String, Object> ch = channel(q);
                sendJson(ex, Map.of("data", Map.of("focusAd", trail(ch == null ? List.of() : list(ch.get("focusAd"))))));
            }
            case "/news" -> {
                Map<String, Object> ch = channel(q);
                List<Object> all = ch == null ? List.of() : list(ch.get("news"));
                int start = intParam(q, "start", 0), count = intParam(q, "count", 10);
                if (start < 0 || count < 0) throw new IllegalArgumentException("start and count must be >= 0");
                List<Object> slice = all.subList(Math.min(start, all.size()), (int) Math.min(all.size(), (long) start + count));
                sendJson(ex, Map.of("data", obj("general", slice, "more", !slice.isEmpty())));
            }
            case "/comment" -> sendJson(ex, Map.of("data", Map.of("comment", commentsOf(required(q, "aid")))));
            case "/comment/submit.php" -> sendJson(ex, submit(q));
            case "/comment/praise.php" -> sendJson(ex, Map.of("msg", praise(q.getOrDefault("aid", ""), q.getOrDefault("cid", ""), required(q, "openid"))));
            case "/geocoder/v2" -> {
                String[] ll = required(q, "location").split(",");
                if (ll.length != 2) throw new IllegalArgumentException("location must be LAT,LNG");
                double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
                if (!Double.isFinite(lat) || !Double.isFinite(lng)) throw new IllegalArgumentException("bad location");
                // Every point is resolved to the configured district whose centre is nearest by
                // squared degree distance, with province always 四川省 and city always 巴中市. A real
                // reverse geocoder resolves the point from its own map data instead.
                String name = (String) nearest(lat, lng).get("name");
                Map<String, Object> body = obj("status", 0, "result", obj("location", obj("lng", lng, "lat", lat),
                        "formatted_address", "四川省巴中市" + name,
                        "addressComponent", obj("province", "四川省", "city", "巴中市", "district", name)));
                String cb = q.getOrDefault("callback", "renderReverse");
                send(ex, 200, "text/javascript; charset=utf-8", (cb + "&&" + cb + "(" + Json.write(body) + ")").getBytes(StandardCharsets.UTF_8));
            }
            case "/tianqi" -> {
                String city = q.getOrDefault("city", "").trim();
                Map<String, Object> found = map(list(data.get("districts")).get(0));
                for (Object o : list(data.get("districts"))) {
                    String name = (String) map(o).get("name");
                    if (!city.isEmpty() && (city.contains(name) || name.contains(city))) { found = map(o); break; }
                }
                sendJson(ex, found.get("tianqi"));
            }
            case "/download/lhbz.apk" -> send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(assets.resolve("lhbz.apk")));
            default -> {
                if (path.toLowerCase().matches(".*\\.(png|jpe?g|gif)")) {
                    send(ex, 200, "image/png", Files.readAllBytes(assets.resolve("image.png")));
                } else {
                    String title = "乐活巴中";
                    Matcher m = Pattern.compile("/article/(\\w+)\\.html").matcher(path);
                    Map<String, Object> item = m.matches() ? article(m.group(1)) : null;
                    String text = item == null ? "" : "<h2>" + html((String) item.get("title")) + "</h2><p>" + html((String) item.get("intro")) + "</p>";
                    String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                            + title + "</h1>" + text + "<p>" + html(path) + "</p></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
    }

    // ---- data look-ups ----

    static Map<String, Object> district(Map<String, String> q) {
        String code = String.valueOf(Integer.parseInt(required(q, "city").trim()));
        for (Object d : list(data.get("districts")))
            if (code.equals(map(d).get("code"))) return map(d);
        return null;
    }

    static Map<String, Object> channel(Map<String, String> q) {
        Map<String, Object> d = district(q);
        String id = String.valueOf(Integer.parseInt(required(q, "node").trim()));
        for (Object c : d == null ? List.of() : list(d.get("channels")))
            if (id.equals(map(c).get("id"))) return map(c);
        return null;
    }

    static Map<String, Object> article(String id) {
        for (Object d : list(data.get("districts")))
            for (Object c : list(map(d).get("channels")))
                for (Object n : list(map(c).get("news")))
                    if (id.equals(map(n).get("id"))) return map(n);
        return null;
    }

    static Map<String, Object> nearest(double lat, double lng) {
        Map<String, Object> best = null;
        double bestDist = Double.MAX_VALUE;
        for (Object o : list(data.get("districts"))) {
            List<Object> c = list(map(o).get("center"));
            double dLat = lat - ((Number) c.get(0)).doubleValue(), dLng = lng - ((Number) c.get(1)).doubleValue();
            if (dLat * dLat + dLng * dLng < bestDist) { bestDist = dLat * dLat + dLng * dLng; best = map(o); }
        }
        return best;
    }

    // ---- comments and likes (in memory) ----

    static synchronized List<Object> commentsOf(String aid) {
        List<Object> top = new ArrayList<>();
        for (Map<String, Object> c : comments) {
            if (!aid.equals(c.get("aid")) || !"0".equals(c.get("cid"))) continue;
            List<Object> replies = new ArrayList<>();
            for (Map<String, Object> r : comments)
                if (aid.equals(r.get("aid")) && c.get("id").equals(r.get("cid")))
                    replies.add(pick(r, "id", "cid", "uopenid", "uname", "uimage", "content", "time"));
            Map<String, Object> out = pick(c, "id", "cid", "uname", "uopenid", "uimage", "content", "time");
            out.put("praise", String.valueOf(((Set<?>) c.get("likes")).size()));
            out.put("reply", trail(replies));
            top.add(out);
        }
        return trail(top);
    }

    static synchronized Map<String, Object> submit(Map<String, String> q) {
        String aid = q.getOrDefault("aid", "").trim(), cid = q.getOrDefault("cid", "").trim();
        String content = q.getOrDefault("ucontent", "").trim();
        if (cid.isEmpty()) cid = "0";
        if (aid.isEmpty() || content.isEmpty() || !cid.equals("0") && find(aid, cid) == null)
            return obj("code", "1", "msg", "评论失败");
        String id = String.valueOf(nextCommentId++), time = q.getOrDefault("utime", "").trim();
        comments.add(obj("id", id, "aid", aid, "cid", cid, "uname", q.getOrDefault("uname", ""),
                "uopenid", q.getOrDefault("uopenid", ""), "uimage", q.getOrDefault("uimage", ""), "content", content,
                "time", time.isEmpty() ? String.valueOf(System.currentTimeMillis()) : time, "likes", new LinkedHashSet<>()));
        return obj("code", "0", "msg", "评论成功", "id", id);
    }

    @SuppressWarnings("unchecked")
    static synchronized String praise(String aid, String cid, String openid) {
        Map<String, Object> c = find(aid, cid);
        if (c == null) return "评论不存在";
        return ((Set<Object>) c.get("likes")).add(openid) ? "点赞成功" : "您已经点过赞了";
    }

    static synchronized Map<String, Object> find(String aid, String id) {
        for (Map<String, Object> c : comments)
            if (id.equals(c.get("id")) && (aid.isEmpty() || aid.equals(c.get("aid")))) return c;
        return null;
    }

    // ---- helpers ----

    /** Arrays the app loops with i < length() - 1 end with one empty object, unless empty. */
    static List<Object> trail(List<?> items) {
        List<Object> l = new ArrayList<>(items);
        if (!l.isEmpty()) l.add(new LinkedHashMap<>());
        return l;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) out.put((String) kv[k], kv[k + 1]);
        return out;
    }

    static Map<String, Object> pick(Map<String, Object> m, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, m.get(k));
        return out;
    }

    static String required(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isBlank()) throw new IllegalArgumentException("missing parameter " + key);
        return v;
    }

    static int intParam(Map<String, String> q, String key, int dflt) {
        String v = q.getOrDefault(key, "").trim();
        return v.isEmpty() ? dflt : Integer.parseInt(v);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return (Map<String, Object>) o; }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) { return o == null ? new ArrayList<>() : (List<Object>) o; }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Adds the fields of an urlencoded (or multipart) form body to q. */
    static void readBody(HttpExchange ex, Map<String, String> q) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!type.startsWith("multipart/form-data") || !b.find()) {
            q.putAll(form(body.trim()));
            return;
        }
        for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) continue;
            String v = part.substring(head + 4);
            q.put(name.group(1), v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v);
        }
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void sendJson(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, JSON, Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    static void trySend(HttpExchange ex, int status, Exception e) {
        try {
            send(ex, status, JSON, Json.write(obj("code", "1", "error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // headers already sent or client gone
        }
    }

    /** Minimal JSON: objects -> LinkedHashMap, arrays -> ArrayList, numbers -> Long/Double. */
    static class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        static Object parse(String s) {
            Json j = new Json(s);
            Object v = j.value();
            j.ws();
            if (j.i != s.length()) throw j.error();
            return v;
        }

        IllegalArgumentException error() { return new IllegalArgumentException("bad JSON at offset " + i); }

        void ws() { while (i < s.length() && " \t\r\n".indexOf(s.charAt(i)) >= 0) i++; }

        boolean eat(char c) {
            ws();
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        Object value() {
            if (eat('{')) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (eat('}')) return m;
                do {
                    ws();
                    String k = string();
                    if (!eat(':')) throw error();
                    m.put(k, value());
                } while (eat(','));
                if (!eat('}')) throw error();
                return m;
            }
            if (eat('[')) {
                List<Object> l = new ArrayList<>();
                if (eat(']')) return l;
                do l.add(value()); while (eat(','));
                if (!eat(']')) throw error();
                return l;
            }
            if (i < s.length() && s.charAt(i) == '"') return string();
            for (String w : new String[] {"true", "false", "null"})
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
            int start = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw error();
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
        }

        String string() {
            if (i >= s.length() || s.charAt(i++) != '"') throw error();
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw error();
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                if (i >= s.length()) throw error();
                c = s.charAt(i++);
                switch (c) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> {
                        if (i + 4 > s.length()) throw error();
                        b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                    }
                    default -> b.append(c);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        static void write(StringBuilder b, Object v) {
            if (v instanceof Map<?, ?> m) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    b.append(sep);
                    quote(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof Collection<?> c) {
                b.append('[');
                String sep = "";
                for (Object x : c) {
                    b.append(sep);
                    write(b, x);
                    sep = ",";
                }
                b.append(']');
            } else if (v instanceof String str) {
                quote(b, str);
            } else {
                b.append(v);   // Number, Boolean or null
            }
        }

        static void quote(StringBuilder b, String s) {
            b.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
