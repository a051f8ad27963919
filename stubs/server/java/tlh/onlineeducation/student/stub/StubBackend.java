// Stands in for the app's HTTP JSON backend: an in-memory server on 127.0.0.1, seeded from /stub-seed.json,
// that OkGo's requests to any *.example host are routed to. Tests read its state and the SMS codes it sends.
package tlh.onlineeducation.student.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class StubBackend {
    /** One API path: returns the reply's {@code data} (a JsonElement, String, Number, Boolean, List, or null). */
    interface Api {
        Object on(Req r);
    }

    /** API path (base segment dropped) -> handler. Each area of the API adds its paths here. */
    private static final Map<String, Api> APIS = new HashMap<>();

    /** Seed data files (test resources); each adds its tables. */
    private static final String[] SEEDS = {"/stub-seed.json", "/stub-seed-schedule.json", "/stub-seed-study.json",
            "/stub-seed-orders.json", "/stub-seed-mine.json", "/stub-seed-messages.json"};

    static {
        UserApi.install(APIS);
        HomeApi.install(APIS);
        ScheduleApi.install(APIS);
        StudyApi.install(APIS);
        OrdersApi.install(APIS);
        MineApi.install(APIS);
        MessageApi.install(APIS);
    }

    private static StubBackend instance;

    private final JsonObject seed;
    private JsonObject db;
    private final Map<String, String> tokens = new HashMap<>(); // token -> user id
    final Set<String> replaced = new HashSet<>(); // tokens of a user who has since logged in again (one device each)
    private final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code sent
    final Random random = new Random();
    private int uploads;
    private HttpServer server;
    private final Interceptor route = chain -> {
        HttpUrl url = chain.request().url();
        if (url.host().endsWith(".example")) {
            url = url.newBuilder().scheme("http").host("127.0.0.1").port(port()).build();
        } else if (!url.host().equals("127.0.0.1")) {
            throw new IOException("StubBackend: no network here, refused " + url);
        }
        return chain.proceed(chain.request().newBuilder().url(url).build());
    };

    private StubBackend() {
        seed = new JsonObject();
        for (String name : SEEDS) {
            JsonObject tables = JsonParser.parseReader(new InputStreamReader(
                    StubBackend.class.getResourceAsStream(name), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : tables.entrySet()) seed.add(table.getKey(), table.getValue());
        }
        db = seed.deepCopy();
    }

    /** Starts the server once (later calls reset the data to the seed) and routes OkGo's *.example requests to it. */
    public static synchronized StubBackend start() {
        if (instance == null) {
            final StubBackend b = new StubBackend();
            // Started from a daemon thread, so the server's own threads are daemons and never keep the JVM alive.
            Thread t = new Thread(() -> b.listen());
            t.setDaemon(true);
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (b.server == null) throw new IllegalStateException("StubBackend: server did not start");
            instance = b;
        } else {
            instance.reset();
        }
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (!client.interceptors().contains(instance.route)) {
            OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(instance.route).build());
        }
        return instance;
    }

    private void listen() {
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.createContext("/", this::handle);
            s.start();
            server = s;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized void reset() {
        db = seed.deepCopy();
        tokens.clear();
        replaced.clear();
        smsCodes.clear();
    }

    // ---- test hooks ----

    /** The last SMS code sent to this phone and not used yet, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A copy of the account record with this phone (password included), or null. */
    public synchronized JsonObject user(String phone) {
        JsonObject u = find("users", "phone", phone);
        return u == null ? null : u.deepCopy();
    }

    /** A copy of a whole table, e.g. "users". */
    public synchronized JsonArray table(String name) {
        return rows(name).deepCopy();
    }

    /** Logs the account with this phone in, as /login does, and returns the token to put in SP "Token". */
    public synchronized String tokenFor(String phone) {
        JsonObject u = find("users", "phone", phone);
        if (u == null) throw new IllegalArgumentException("StubBackend: no account with phone " + phone);
        return newToken(u);
    }

    // ---- state, for the Api handlers ----

    JsonArray rows(String table) {
        if (!db.has(table)) db.add(table, new JsonArray());
        return db.getAsJsonArray(table);
    }

    JsonObject find(String table, String field, String value) {
        for (JsonElement e : rows(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    long nextId(String table) {
        long max = 10000;
        for (JsonElement e : rows(table)) max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        return max + 1;
    }

    JsonObject userOf(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String id = user.get("id").getAsString();
        tokens.entrySet().removeIf(e -> e.getValue().equals(id) && replaced.add(e.getKey()));
        tokens.put(token, id);
        return token;
    }

    String sendSms(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        return code;
    }

    /** Checks a code against the last one sent to the phone; a right code is used up. */
    void checkSms(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) throw new Req.Fail(1, "验证码错误或已失效");
        smsCodes.remove(phone);
    }

    int nextUpload() {
        return ++uploads;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String full = ex.getRequestURI().getPath();
        int cut = full.indexOf('/', 1);
        String path = cut < 0 ? "" : full.substring(cut);
        JsonObject out = new JsonObject();
        Req r = null;
        try {
            r = new Req(this, ex, path);
            Api api = APIS.get(path);
            if (api == null) {
                System.err.println("StubBackend: no such api " + ex.getRequestMethod() + " " + full);
                out.addProperty("code", 404);
                out.addProperty("msg", "no such api");
            } else {
                Object data;
                synchronized (this) {
                    data = api.on(r);
                }
                out.addProperty("code", 0);
                out.addProperty("msg", r.msg);
                out.add("data", data == null ? JsonNull.INSTANCE
                        : data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
            }
        } catch (Req.Fail f) {
            out.addProperty("code", f.code);
            out.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.addProperty("code", 500);
            out.addProperty("msg", "服务器错误: " + e);
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        if (r != null && r.outToken != null) ex.getResponseHeaders().set("Authorization", r.outToken);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
