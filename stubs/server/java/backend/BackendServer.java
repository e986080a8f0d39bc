// Stand-in for the app's HTTP backend (not available here): an in-memory server for the /fespWeb/ API, its web pages
// and images, on the JDK's HttpServer; goods and reference data come from the classpath resource /backend.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The backend: routes POSTs under /fespWeb/ by path (whatever host the app named), answers with the
 * {code, message, data} envelope, and serves a generic page for H5 routes and a placeholder PNG for images.
 * All state lives in this instance (users, sessions, carts, orders...); requests are handled one at a time.
 */
public class BackendServer {
    static final String PREFIX = "/fespWeb/";
    /** Business error (HTTP 200, code != 0). */
    static final int ERROR = 1000;
    /** Unknown, absent or expired session. */
    static final int SESSION_EXPIRED = 1009;
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RANDOM = new SecureRandom();

    final JSONObject data;
    final Accounts accounts;
    final Shop shop;
    final Content content;
    private final Map<String, Api> routes = new HashMap<>();
    private final int requestedPort;
    private HttpServer http;
    private byte[] placeholderPng;

    /** One API endpoint: returns the reply's data (or an {@link Ok} with its own message), or throws {@link Fail}. */
    interface Api {
        Object handle(Req r);
    }

    /** A business error, sent as HTTP 200 with a non-zero code. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A successful reply with a message of its own. */
    static class Ok {
        final String message;
        final Object data;

        Ok(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    static Fail fail(String message) {
        return new Fail(ERROR, message);
    }

    static Ok ok(String message, Object data) {
        return new Ok(message, data);
    }

    /** Port 0 picks any free port; see {@link #getPort()} once started. */
    public BackendServer(int port) {
        this.requestedPort = port;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend.json")) {
            if (in == null) {
                throw new IllegalStateException("backend.json is not on the classpath");
            }
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        accounts = new Accounts(this);
        shop = new Shop(this);
        content = new Content(this);
        accounts.register(routes);
        shop.register(routes);
        content.register(routes);
    }

    /** Requests being answered now. */
    public final AtomicInteger handling = new AtomicInteger();

    public synchronized BackendServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        http.createContext("/", exchange -> {
            handling.incrementAndGet();
            try {
                serve(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain; charset=utf-8", "server error".getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
                handling.decrementAndGet();
            }
        });
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8088/fespWeb/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + PREFIX;
    }

    /** The last SMS code sent to this phone (whether or not it has been used), or null. */
    public synchronized String lastSmsCode(String phone) {
        return accounts.lastSmsCode(phone);
    }

    /** The description of the last login problem sent, as the support staff would read it, or null. Only tests call this. */
    public synchronized String lastAccountProblem() {
        return accounts.lastAccountProblem();
    }

    /** The text of the last feedback sent, as the staff would read it, or null. Only tests call this. */
    public synchronized String lastFeedback() {
        return content.lastFeedback();
    }

    /** Marks an order paid, as the payment provider's notification would. Only tests call this. */
    public synchronized void markPaid(String orderId) {
        shop.markPaid(orderId);
    }

    /** Puts a course into a user's favourites, as the course page (H5, not served here) would. Only tests call this. */
    public synchronized void addFavourite(String phone, String courseId) {
        shop.addFavourite(phone, courseId);
    }

    /** Publishes a newer app version for the update check, as a release would. Only tests call this. */
    public synchronized void publishVersion(String version) {
        data.getJSONObject("appVersion").put("version", version);
        data.getJSONObject("appVersion").put("downloadUrl", "download/pregnant-" + version + ".apk");
    }

    /** Gives a user a registration card in this state, as the H5 registration pages would. Only tests call this. */
    public synchronized void addRegistrationCard(String phone, String bstateid) {
        accounts.byPhone(phone).card = obj("bstateid", bstateid);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        BackendServer server = new BackendServer(port).start();
        System.out.println("Backend stand-in listening on " + server.getBaseUrl());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (!path.startsWith(PREFIX)) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String rel = path.substring(PREFIX.length());
        Api api = routes.get(rel);
        if (api != null && ("POST".equals(method) || "GET".equals(method))) {
            Req req = new Req(this, rel, exchange.getRequestHeaders(), exchange.getRequestURI().getRawQuery(),
                    readAll(exchange.getRequestBody()));
            String reply;
            synchronized (this) {
                reply = answer(api, req);
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] upload;
        synchronized (this) {
            upload = accounts.uploadedFile(rel);
        }
        String lower = rel.toLowerCase();
        if (upload != null) {
            send(exchange, 200, "image/jpeg", upload);
        } else if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")
                || lower.endsWith(".webp")) {
            send(exchange, 200, "image/png", placeholderPng());
        } else if (lower.endsWith(".apk")) {
            // the offered update: no real build is kept here, so an empty archive stands for it
            send(exchange, 200, "application/vnd.android.package-archive", new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        } else if (rel.isEmpty() || lower.endsWith(".html") || lower.endsWith(".htm")) {
            send(exchange, 200, "text/html; charset=utf-8", page(rel).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs one endpoint and wraps its outcome in the envelope. */
    private String answer(Api api, Req req) {
        JSONObject envelope = new JSONObject(true);
        try {
            Object result = api.handle(req);
            envelope.put("code", 0);
            if (result instanceof Ok) {
                envelope.put("message", ((Ok) result).message);
                envelope.put("data", ((Ok) result).data);
            } else {
                envelope.put("message", "操作成功");
                envelope.put("data", result);
            }
        } catch (Fail f) {
            envelope.put("code", f.code);
            envelope.put("message", f.getMessage());
            envelope.put("data", null);
        }
        return JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect);
    }

    /** One generic page for every H5 route; the route itself is in the URL's fragment, which only the page sees. */
    private String page(String rel) {
        String name = rel.isEmpty() ? "index.html" : rel;
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + name + "</title></head>\n<body>\n<h3>" + name + "</h3>\n"
                + "<p id=\"route\"></p>\n<script>document.getElementById('route').textContent = "
                + "'route: ' + (location.hash || '/');</script>\n</body></html>\n";
    }

    private synchronized byte[] placeholderPng() throws IOException {
        if (placeholderPng == null) {
            placeholderPng = solidPng(16, 16, 0xF5, 0xC6, 0xD0);
        }
        return placeholderPng;
    }

    /** A width x height PNG of one RGB colour. */
    static byte[] solidPng(int width, int height, int r, int g, int b) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(r);
                raw.write(g);
                raw.write(b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            packed.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(header, 0, width);
        putInt(header, 4, height);
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", packed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] len = new byte[4];
        putInt(len, 0, body.length);
        out.write(len);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.write(sum);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- small shared helpers ----

    static String today() {
        return LocalDate.now().format(DAY);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** A JSON object keeping the order of its keys, filled from key/value pairs. */
    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** Null becomes "", so readers that call getString never see the text "null". */
    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static JSONObject find(JSONArray list, String key, String value) {
        if (list == null || value == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject o = list.getJSONObject(i);
            if (value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    /** The parameters of one request: JSON body first, then the form body, then the query string. */
    static class Req {
        final BackendServer server;
        final String path;
        final Headers headers;
        final Map<String, String> query;
        final Map<String, String> form = new LinkedHashMap<>();
        JSONObject json;
        JSONArray array;
        /** Multipart parts by field name: bytes of the part's body. */
        final Map<String, byte[]> parts = new LinkedHashMap<>();

        Req(BackendServer server, String path, Headers headers, String rawQuery, byte[] body) {
            this.server = server;
            this.path = path;
            this.headers = headers;
            this.query = decodeForm(rawQuery);
            String type = headers.getFirst("Content-Type");
            type = type == null ? "" : type.toLowerCase();
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, headers.getFirst("Content-Type"));
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
            } else if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{") || text.startsWith("[")) {
                    try {
                        Object parsed = JSON.parse(text);
                        if (parsed instanceof JSONObject) {
                            json = (JSONObject) parsed;
                        } else if (parsed instanceof JSONArray) {
                            array = (JSONArray) parsed;
                        }
                    } catch (RuntimeException ignored) {
                        // not JSON after all: only the query string counts
                    }
                }
            }
        }

        /** A parameter, or null when absent, empty or the text "null" (what the app sends for a Java null). */
        String get(String name) {
            String v = null;
            if (json != null && json.get(name) != null) {
                v = json.getString(name);
            } else if (form.containsKey(name)) {
                v = form.get(name);
            } else if (query.containsKey(name)) {
                v = query.get(name);
            }
            if (v == null) {
                return null;
            }
            v = v.trim();
            return v.isEmpty() || "null".equals(v) ? null : v;
        }

        String need(String name, String whatIsMissing) {
            String v = get(name);
            if (v == null) {
                throw fail(whatIsMissing);
            }
            return v;
        }

        int getInt(String name, int otherwise) {
            String v = get(name);
            if (v == null) {
                return otherwise;
            }
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw fail("参数格式错误：" + name);
            }
        }

        /** The session token from the userToken header, or the userToken cookie (web pages). */
        String token() {
            String t = headers.getFirst("userToken");
            if (t == null || t.trim().isEmpty() || "null".equals(t.trim())) {
                t = null;
                String cookie = headers.getFirst("Cookie");
                if (cookie != null) {
                    for (String c : cookie.split(";")) {
                        String[] kv = c.trim().split("=", 2);
                        if (kv.length == 2 && "userToken".equals(kv[0]) && !kv[1].isEmpty() && !"null".equals(kv[1])) {
                            t = kv[1];
                        }
                    }
                }
            }
            return t == null ? null : t.trim();
        }

        /** The logged-in user, or null. */
        Accounts.User userOrNull() {
            return server.accounts.session(token());
        }

        /** The logged-in user; code 1009 when there is no valid session. */
        Accounts.User user() {
            Accounts.User u = userOrNull();
            if (u == null) {
                throw new Fail(SESSION_EXPIRED, "会话过期，请重新登录");
            }
            return u;
        }

        private static Map<String, String> decodeForm(String raw) {
            Map<String, String> m = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return m;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                String[] kv = pair.split("=", 2);
                m.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
            return m;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }

        /** Splits a multipart/form-data body; text parts also become form fields. */
        private void parseMultipart(byte[] body, String contentType) {
            int at = contentType.indexOf("boundary=");
            if (at < 0) {
                return;
            }
            String boundary = contentType.substring(at + 9).trim();
            if (boundary.startsWith("\"")) {
                boundary = boundary.substring(1, boundary.indexOf('"', 1));
            } else if (boundary.contains(";")) {
                boundary = boundary.substring(0, boundary.indexOf(';'));
            }
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delimiter, start);
                if (headerEnd < 0 || next < 0) {
                    break;
                }
                String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int contentStart = headerEnd + 4;
                int contentEnd = next - 2; // the CRLF before the delimiter
                String name = null;
                boolean isFile = false;
                for (String line : partHeaders.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition")) {
                        name = attribute(line, "name");
                        isFile = attribute(line, "filename") != null;
                    }
                }
                if (name != null && contentEnd >= contentStart) {
                    byte[] content = new byte[contentEnd - contentStart];
                    System.arraycopy(body, contentStart, content, 0, content.length);
                    parts.put(name, content);
                    if (!isFile) {
                        form.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String attribute(String line, String name) {
            for (String piece : line.split(";")) {
                String[] kv = piece.trim().split("=", 2);
                if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(name)) {
                    String v = kv[1].trim();
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
            return null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
