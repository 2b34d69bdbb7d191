package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * A replacement for the app's backend server (https://backend.example) and for Qiniu's upload
 * host, for tests and the start; it is not the real server. It runs in-process on a free loopback
 * port, keeps everything in memory and starts from seed.json beside it.
 *
 * Seeded accounts (password 123456 for all):
 * - 13800000000, id 1, "小树苗", level 1, with a default address (the account to log in with);
 * - 13900000000, id 2, "园艺达人", level 1, author of most posts, invited by account 1;
 * - 13700000000, id 3 and 13600000000, id 4: approved 育婴师 (nursery masters).
 *
 * Every answer is the envelope {"code":200,"msg":"…","data":…}; a protected endpoint without a
 * known token (raw Authorization header) answers HTTP 401 with code 401.
 */
public class Backend {
    /** Business error: answered as HTTP 200 (401 for auth) with this code and msg. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An endpoint: returns the envelope's data (null for none); may set r.msg. */
    interface Handler {
        Object handle(Req r);
    }

    /** One request: merged parameters, the caller (by token) and the message to answer with. */
    class Req {
        final Map<String, String> p;
        final String token;
        String msg = "操作成功";

        Req(Map<String, String> p, String token) {
            this.p = p;
            this.token = token;
        }

        /** The value, or null when absent, "" or "null". */
        String str(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        String str(String k, String def) {
            String v = str(k);
            return v == null ? def : v;
        }

        /** The value, or a business error with msg when it is not given. */
        String need(String k, String msg) {
            String v = str(k);
            if (v == null || v.isBlank()) {
                throw fail(msg);
            }
            return v;
        }

        int num(String k, int def) {
            String v = str(k);
            try {
                return v == null ? def : (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw fail("参数错误：" + k);
            }
        }

        boolean is(String k) {
            return num(k, 0) == 1;
        }

        /** The caller, or null when there is no known token. */
        Db.User viewer() {
            Integer id = token == null ? null : db.tokens.get(token);
            return id == null ? null : db.user(id);
        }

        /** The caller; a missing or unknown token is answered with 401. */
        Db.User me() {
            Db.User u = viewer();
            if (u == null) {
                throw new Fail(401, "登录已失效，请重新登录");
            }
            return u;
        }

        int viewerId() {
            Db.User u = viewer();
            return u == null ? 0 : u.id;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int PER_PAGE = 20;

    final Db db;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, Handler> routes = new HashMap<>();
    private final String base;

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        String seed = new String(resource("seed.json"), StandardCharsets.UTF_8).replace("{base}", base);
        db = GSON.fromJson(seed, Db.class);
        Accounts.routes(this);
        Shop.routes(this);
        Posts.routes(this);
        Nursery.routes(this);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
    }

    /** Binds 127.0.0.1 on a free port, loads the seed and starts serving. */
    public static Backend start() throws IOException {
        Backend b = new Backend();
        b.server.start();
        System.out.println("[backend] serving on " + b.base);
        return b;
    }

    /** The base URL, e.g. "http://127.0.0.1:41234" (no trailing slash). */
    public String url() {
        return base;
    }

    /** The last SMS code sent to phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return db.smsCodes.get(phone);
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Registers a handler for "METHOD /path". */
    void on(String methodAndPath, Handler h) {
        routes.put(methodAndPath, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            route(ex);
        }
    }

    private void route(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (method.equals("GET") && path.startsWith("/static/")) {
                serveStatic(ex, path.substring(8));
            } else if (method.equals("GET") && path.startsWith("/files/")) {
                byte[] f;
                synchronized (this) {
                    f = db.files.get(decode(path.substring(7)));
                }
                send(ex, f == null ? 404 : 200, mime(path), f == null ? new byte[0] : f);
            } else if (method.equals("GET") && path.startsWith("/pages/")) {
                String html;
                synchronized (this) {
                    html = db.pages.get(path.substring(7));
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", String.valueOf(html).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("POST") && path.equals("/qiniu/upload")) {
                qiniuUpload(ex, multipart(type, body));
            } else {
                api(ex, method + " " + path, params(ex.getRequestURI().getRawQuery(), type, body));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope(ex, 500, 500, "服务器错误", null);
        }
    }

    /** Runs the routed handler under the state lock and answers with the envelope. */
    private void api(HttpExchange ex, String route, Map<String, String> p) throws IOException {
        Handler h = routes.get(route);
        if (h == null) {
            envelope(ex, 404, 404, "接口不存在", null);
            return;
        }
        Req r = new Req(p, ex.getRequestHeaders().getFirst("Authorization"));
        Object data;
        synchronized (this) {
            try {
                data = h.handle(r);
            } catch (Fail f) {
                envelope(ex, f.code == 401 ? 401 : 200, f.code, f.getMessage(), null);
                return;
            }
        }
        envelope(ex, 200, 200, r.msg, data);
    }

    /** The one envelope writer: {"code":…, "msg":…, "data":…}; data null becomes {}. */
    private static void envelope(HttpExchange ex, int status, int code, String msg, Object data) throws IOException {
        Map<String, Object> env = m("code", code, "msg", msg, "data", data == null ? Map.of() : data);
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    /** The one parameter reader: query string and form body merged (body wins), for every method. */
    private static Map<String, String> params(String query, String type, byte[] body) {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(query, p);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        } else if (type.startsWith("multipart/form-data")) {
            multipart(type, body).forEach((k, v) -> {
                if (!(v instanceof byte[])) {
                    p.put(k, (String) v);
                }
            });
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                into.put(decode(pair), "");
            } else {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Parts of a multipart body by name: text parts as String, file parts as byte[]. */
    private static Map<String, Object> multipart(String type, byte[] body) {
        Map<String, Object> parts = new LinkedHashMap<>();
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] delim = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // past the boundary and its CRLF
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2); // minus the CRLF before the boundary
            String name = attr(head, "name");
            if (name != null) {
                parts.put(name, attr(head, "filename") != null || name.equals("file") ? content : new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return parts;
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Qiniu's form upload: checks the token we issued, keeps the bytes under key. */
    private void qiniuUpload(HttpExchange ex, Map<String, Object> parts) throws IOException {
        Object file = parts.get("file");
        String token = (String) parts.get("token");
        byte[] answer;
        int status;
        synchronized (this) {
            if (token == null || !db.uploadTokens.contains(token) || !(file instanceof byte[])) {
                status = 401;
                answer = GSON.toJson(m("error", "bad token or no file")).getBytes(StandardCharsets.UTF_8);
            } else {
                String hash = sha1((byte[]) file);
                String key = parts.get("key") instanceof String k && !k.isEmpty() ? k : hash;
                db.files.put(key, (byte[]) file);
                System.out.println("[backend] stored upload " + key + " (" + ((byte[]) file).length + " bytes)");
                status = 200;
                answer = GSON.toJson(m("key", key, "hash", hash)).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        send(ex, status, "application/json", answer);
    }

    /** /static/<name>.png: a solid-colour PNG from the name; /static/<name>.mp4: sample.mp4. */
    private void serveStatic(HttpExchange ex, String name) throws IOException {
        if (name.endsWith(".png")) {
            send(ex, 200, "image/png", png(name));
        } else if (name.endsWith(".mp4")) {
            send(ex, 200, "video/mp4", resource("sample.mp4"));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static String mime(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg"
                : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    /** A 64x64 PNG of one colour derived from name. */
    static byte[] png(String name) {
        int h = name.hashCode();
        int r = 64 + (h & 0x7f), g = 64 + ((h >> 8) & 0x7f), b = 64 + ((h >> 16) & 0x7f);
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            int row = y * (1 + size * 3); // filter byte 0 then RGB pixels
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = (byte) r;
                raw[row + 2 + x * 3] = (byte) g;
                raw[row + 3 + x * 3] = (byte) b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length];
        byte[] idat = Arrays.copyOf(buf, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static byte[] resource(String name) {
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("missing resource backend/" + name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha1(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // Small helpers shared by the endpoint classes.

    static Fail fail(String msg) {
        return new Fail(400, msg);
    }

    /** An ordered map from key, value, key, value… */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** A PageBean of the page asked for (param page, default 1) out of all. */
    static Map<String, Object> page(Req r, List<?> all) {
        int page = Math.max(1, r.num("page", 1));
        int from = Math.min(all.size(), (page - 1) * PER_PAGE);
        List<?> items = new ArrayList<>(all.subList(from, Math.min(all.size(), from + PER_PAGE)));
        return m("items", items, "perPage", PER_PAGE, "totalCount", all.size(),
                "pageCount", (all.size() + PER_PAGE - 1) / PER_PAGE, "currentPage", page);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** A list from a JSON-array text ["a","b"] or a comma list a,b; empty when not given. */
    static List<String> list(String s) {
        List<String> out = new ArrayList<>();
        if (s == null || s.isBlank()) {
            return out;
        }
        if (s.trim().startsWith("[")) {
            try {
                for (Object o : GSON.fromJson(s, List.class)) {
                    out.add(String.valueOf(o));
                }
            } catch (com.google.gson.JsonSyntaxException e) {
                throw fail("参数格式错误");
            }
        } else {
            for (String x : s.split(",")) {
                if (!x.isBlank()) {
                    out.add(x.trim());
                }
            }
        }
        return out;
    }

    /** An id out of a comma list; a business error when it is not a number. */
    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw fail("参数错误：" + s);
        }
    }

    /** A random string of n hex digits. */
    static String random(int n) {
        StringBuilder sb = new StringBuilder();
        java.util.Random rnd = new java.security.SecureRandom();
        while (sb.length() < n) {
            sb.append(Integer.toHexString(rnd.nextInt(16)));
        }
        return sb.toString();
    }
}
