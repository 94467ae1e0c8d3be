package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend: the single endpoint m/ (GET query or POST form) that both
 * ApiService interfaces call, answering in the HttpResult envelope from in-memory state seeded by
 * stubs/server/data.json, plus the bid socket that pushes {"msg":"refresh"} to an item's
 * subscribers after each bid. Everything listens on 127.0.0.1 only.
 * Run alone: java server.BackendServer 18080 18081
 */
public class BackendServer {
    static final Gson GSON = new Gson();
    private static final String APP_KEY = "YOUR_APP_KEY";

    /** Replaced whole by reset(); the handlers are registered again with the new one. */
    volatile Store store;
    private final int httpPort;
    private final Map<String, Api> apis = new HashMap<>();
    private final HttpServer http;
    private final Sockets sockets;

    /** One api handler: reads the request, changes the state and returns the answer's data. */
    interface Api {
        Object handle(Call c) throws Fail;
    }

    /** A refused call: becomes result.success=false with this code and message. */
    static class Fail extends Exception {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: the envelope fields, the parsed data and the user its token names. */
    static class Call {
        final Map<String, String> params;
        final JsonObject data;
        final Store.User user;
        String newToken = "";

        Call(Store store, Map<String, String> params) {
            this.params = params;
            JsonElement parsed = null;
            try {
                parsed = JsonParser.parseString(params.getOrDefault("data", "{}"));
            } catch (RuntimeException ignored) {
            }
            data = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            user = store.tokens.get(params.getOrDefault("mat", ""));
        }

        String str(String key) {
            JsonElement e = data.get(key);
            if (e == null || e.isJsonNull()) {
                return "";
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int num(String key, int def) {
            try {
                return new BigDecimal(str(key)).intValue();
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** "" for fields the app sent as absent, or "-1" / "" meaning all. */
        boolean all(String key) {
            String v = str(key);
            return v.isEmpty() || "-1".equals(v);
        }

        Store.User login() throws Fail {
            if (user == null) {
                throw new Fail("user_need_login", "请先登录");
            }
            return user;
        }

        /** Who a per-visitor record belongs to: the user, or the device before login. */
        String owner() {
            return user != null ? "user:" + user.phone : "did:" + params.getOrDefault("did", "");
        }
    }

    private BackendServer(int httpPort, int socketPort) throws IOException {
        this.httpPort = httpPort;
        load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/m/", this::handleApi);
        http.createContext("/", this::handleFile);
        sockets = new Sockets(new InetSocketAddress("127.0.0.1", socketPort));
    }

    public static BackendServer start(int httpPort, int socketPort) throws IOException {
        BackendServer server = new BackendServer(httpPort, socketPort);
        server.http.start();
        server.sockets.start();
        log("listening on http://127.0.0.1:" + httpPort + "/m/ and ws://127.0.0.1:" + socketPort + "/");
        return server;
    }

    public void stop() {
        http.stop(0);
        try {
            sockets.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void load() throws IOException {
        store = new Store(new File("stubs/server/data.json"), httpPort);
        apis.clear();
        AccountApis.register(apis, store);
        AuctionApis.register(apis, store, this);
        ListApis.register(apis, store);
    }

    /** Test hook: back to the seed's state (its times counted from now); every login ends. */
    public void reset() throws IOException {
        synchronized (store) {
            load();
        }
    }

    /** Test hook: marks a deposit, fee, final or pin order paid and applies its effects. */
    public boolean markPaid(String orderNo) {
        synchronized (store) {
            return store.markPaid(orderNo);
        }
    }

    /**
     * Test hook: this user, an applicant of the lot, bids the least price the rules allow, as
     * another bidder would; returns that price.
     */
    public String bid(String phone, int itemId) {
        synchronized (store) {
            try {
                Store.User user = store.user(phone);
                Store.Item item = store.item(String.valueOf(itemId));
                Store.Deposit deposit = store.deposit(user, item);
                String price = Store.money(AuctionApis.least(item, user));
                AuctionApis.bid(store, this, user, item, deposit == null ? "" : deposit.bidNo, price);
                return price;
            } catch (Fail fail) {
                throw new IllegalStateException(fail.getMessage());
            }
        }
    }

    /** Test hook: the lot starts and closes these many seconds from now, not settled. */
    public void reschedule(int itemId, int startIn, int closeIn) {
        synchronized (store) {
            Store.Item item = store.items.get(itemId);
            item.start = Store.whole(store.now() + startIn * 1000L);
            item.closing = Store.whole(store.now() + closeIn * 1000L);
            item.result = 0;
            item.winner = null;
        }
    }

    /** Test hook: this version is the latest, its package served at /apk/. */
    public void release(String name) {
        synchronized (store) {
            JsonObject version = store.seed.getAsJsonObject("version");
            version.addProperty("name", name);
            version.addProperty("url", "http://127.0.0.1:" + httpPort + "/apk/auctions-" + name + ".apk");
            store.files.put("/apk/auctions-" + name + ".apk", ("package " + name).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Test hook: whether a bid socket has subscribed to the lot. */
    public boolean subscribed(int itemId) {
        return sockets.subscribers.containsKey(String.valueOf(itemId))
                && !sockets.subscribers.get(String.valueOf(itemId)).isEmpty();
    }

    /** Test hook: the last text-message code "sent" to this phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.lastCodes.get(phone);
        }
    }

    /** Test hook: logs this seeded user in, as mtop.user.login would, and returns the token. */
    public String login(String phone) {
        synchronized (store) {
            return store.login(store.user(phone));
        }
    }

    /** Test hook: the push client id last registered for this device id, or null. */
    public String clientIdOf(String did) {
        synchronized (store) {
            return store.devices.get(did);
        }
    }

    /** Test hook: the crash logs reported so far (excepMsg), oldest first. */
    public List<String> crashLogs() {
        synchronized (store) {
            List<String> logs = new ArrayList<>();
            for (JsonObject report : store.crashReports) {
                logs.add(report.get("excepMsg").getAsString());
            }
            return logs;
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, args.length > 1 ? Integer.parseInt(args[1]) : 18081);
    }

    /** An answer object from key, value pairs, in order. */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    /** Tells the item's socket subscribers to reload its bids. */
    void pushRefresh(int itemId) {
        sockets.refresh(String.valueOf(itemId));
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        }
        JsonObject reply;
        synchronized (store) {
            reply = answer(params);
        }
        send(exchange, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(Map<String, String> params) {
        String api = params.getOrDefault("api", "");
        Call call = new Call(store, params);
        JsonObject result = new JsonObject();
        try {
            if (!sign(params).equals(params.get("sign"))) {
                throw new Fail("sign_error", "签名校验失败");
            }
            Api handler = apis.get(api);
            if (handler == null) {
                throw new Fail("api_not_found", "未知接口：" + api);
            }
            Object data = handler.handle(call);
            result.addProperty("success", true);
            result.addProperty("code", "success");
            result.addProperty("message", "");
            result.add("data", GSON.toJsonTree(data));
            log(api + " ok");
        } catch (Fail fail) {
            result.addProperty("success", false);
            result.addProperty("code", fail.code);
            result.addProperty("message", fail.getMessage());
            log(api + " failed: " + fail.code + " " + fail.getMessage());
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("terminal", "app");
        meta.addProperty("api", api);
        meta.addProperty("v", params.getOrDefault("v", ""));
        meta.addProperty("ttid", params.getOrDefault("ttid", ""));
        meta.addProperty("mat", call.newToken);
        JsonObject reply = new JsonObject();
        reply.add("meta", meta);
        reply.add("result", result);
        return reply;
    }

    /** ParamsManager.signParams (map form): MD5 of the fields in this order plus the appKey. */
    static String sign(Map<String, String> p) {
        String source = "api=" + p.get("api") + "&v=" + p.get("v") + "&ttid=" + p.get("ttid") + "&data=" + p.get("data")
                + "&mat=" + p.get("mat") + "&ts=" + p.get("ts") + "&did=" + p.get("did") + "&lng=" + p.get("lng")
                + "&lat=" + p.get("lat") + "&appKey=" + APP_KEY;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Everything outside m/: GET serves the seed's pages (/h5/<key>) and uploaded files; PUT stores
     * a file, as the OSS client uploads it (path-style /<bucket>/<key> on an IP endpoint).
     */
    private void handleFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (store) {
                store.files.put(path, body);
            }
            exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
            send(exchange, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] file;
        String page;
        synchronized (store) {
            file = store.files.get(path);
            page = path.startsWith("/h5/") ? store.page(path.substring(4)) : null;
        }
        if (file != null) {
            send(exchange, 200, "application/octet-stream", file);
        } else if (page != null) {
            send(exchange, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/img/")) {
            send(exchange, 200, "image/png", picture(path));
        } else if (path.startsWith("/doc/")) {
            send(exchange, 200, "application/pdf", PDF.getBytes(StandardCharsets.US_ASCII));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A lot's documents: one blank page. */
    private static final String PDF = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]>>endobj\n"
            + "trailer<</Root 1 0 R>>\n%%EOF\n";

    /** A lot's picture: a plain placeholder, one solid colour per path. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.3f, 0.9f));
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The bid socket: a client sends {"itemId":"<id>"} once and then gets each refresh of that item. */
    private static class Sockets extends WebSocketServer {
        private final Map<String, Set<WebSocket>> subscribers = new ConcurrentHashMap<>();

        Sockets(InetSocketAddress address) {
            super(address);
            setReuseAddr(true);
        }

        void refresh(String itemId) {
            for (WebSocket socket : subscribers.getOrDefault(itemId, Collections.<WebSocket>emptySet())) {
                if (socket.isOpen()) {
                    socket.send("{\"msg\":\"refresh\"}");
                }
            }
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            for (Set<WebSocket> set : subscribers.values()) {
                set.remove(conn);
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            try {
                JsonElement itemId = JsonParser.parseString(message).getAsJsonObject().get("itemId");
                if (itemId != null) {
                    subscribers.computeIfAbsent(itemId.getAsString(), k -> ConcurrentHashMap.newKeySet()).add(conn);
                    log("socket subscribed to item " + itemId.getAsString());
                }
            } catch (RuntimeException e) {
                log("socket ignored: " + message);
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            log("socket error: " + ex);
        }

        @Override
        public void onStart() {
        }
    }
}
