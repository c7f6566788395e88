// Backend replacement: a small working stand-in for the app's server, which can't be had. JDK HttpServer and gson,
// state in memory seeded from stubs/backend/data.json; it answers only the endpoints that the app calls.
package polo.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class Backend {

    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** Thrown by a handler to answer with another code than 200. */
    public static class Fail extends RuntimeException {
        final int code;
        final Object data;

        public Fail(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    public static final Gson GSON = new Gson();
    public static final Path HOME = Paths.get(System.getProperty("polo.stubs", "stubs")).resolve("backend");

    final JsonObject data;
    final Map<String, User> usersByToken = new LinkedHashMap<>();
    final Map<String, User> usersByDevice = new LinkedHashMap<>();
    final Map<String, Handler> routes = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    Catalog catalog;
    Shop shop;
    Forms forms;
    private final HttpServer server;
    private int nextId = 1;

    public Backend(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(HOME.resolve("data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        Accounts.register(this);
        Catalog.register(this);
        Shop.register(this);
        People.register(this);
        Forms.register(this);
    }

    public static Backend start(int port) throws IOException {
        Backend b = new Backend(port);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int newId() {
        return nextId++;
    }

    public void route(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    void auth(String method, String path, Handler h) {
        route(method, path, r -> {
            r.user();
            return h.handle(r);
        });
    }

    public User userByDevice(String deviceId) {
        return usersByDevice.get(deviceId);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] up;
                synchronized (this) {
                    up = uploads.get(path);
                }
                boolean apk = path.endsWith(".apk");
                body = up != null ? up : Files.readAllBytes(HOME.resolve(apk ? "polo.apk" : "placeholder.png"));
                type = up != null ? "application/octet-stream" : apk ? "application/vnd.android.package-archive" : "image/png";
                if (up == null && path.endsWith(".zip")) {
                    body = Catalog.zip(path, body);
                    type = "application/zip";
                }
            } else {
                Request r = new Request(this, ex);
                Handler h = match(ex.getRequestMethod(), path.replaceFirst("^/api/", ""), r);
                JsonObject reply = new JsonObject();
                if (h == null) {
                    status = 404;
                    reply.addProperty("code", 404);
                    reply.addProperty("message", "Not found");
                } else {
                    try {
                        Object d;
                        synchronized (this) {
                            d = h.handle(r);
                        }
                        reply.addProperty("code", 200);
                        reply.addProperty("message", "OK");
                        reply.add("data", GSON.toJsonTree(d));
                    } catch (Fail f) {
                        reply.addProperty("code", f.code);
                        reply.addProperty("message", f.getMessage());
                        reply.add("data", GSON.toJsonTree(f.data));
                    }
                    User u = r.user != null ? r.user : r.optionalUser();
                    if (u != null) {
                        reply.addProperty("token", u.token);
                    }
                }
                // Media the data names under /files/ are served here.
                body = GSON.toJson(reply).replace("\"/files/", "\"" + baseUrl() + "files/").getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = ("{\"code\":500,\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Handler match(String method, String path, Request r) {
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String[] key = e.getKey().split(" ", 2);
            if (!key[0].equals(method)) {
                continue;
            }
            String[] want = key[1].split("/");
            String[] got = path.split("/");
            if (want.length != got.length) {
                continue;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            boolean ok = true;
            for (int i = 0; i < want.length && ok; i++) {
                if (want[i].startsWith("{")) {
                    vars.put(want[i].substring(1, want[i].length() - 1), got[i]);
                } else {
                    ok = want[i].equals(got[i]);
                }
            }
            if (ok) {
                r.pathVars = vars;
                return e.getValue();
            }
        }
        return null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A device (and, once verified, a person) known to the backend. */
    public static class User {
        public final int id;
        public final String deviceId;
        public String token;
        public String phone;
        public final Map<String, Object> profile = new LinkedHashMap<>();
        public long credit;
        public final List<Object> transactions = new ArrayList<>();
        public String code;
        public String codePhone;
        public String invitedBy;
        public final List<JsonObject> addresses = new ArrayList<>();
        public final List<JsonObject> people = new ArrayList<>();
        public final Set<Integer> favorites = new HashSet<>();

        User(int id, String deviceId, String token) {
            this.id = id;
            this.deviceId = deviceId;
            this.token = token;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Backend replacement on http://127.0.0.1:" + port + "/api/");
    }

    String upload(byte[] bytes, String name) {
        String path = "/files/up-" + newId() + "-" + name;
        uploads.put(path, bytes);
        return path;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static JsonObject merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return into;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int num(JsonObject o, String key) {
        return num(str(o, key));
    }

    static List<JsonObject> each(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static JsonObject byId(List<JsonObject> list, String key, Object value) {
        return list.stream().filter(o -> String.valueOf(value).equals(str(o, key))).findFirst().orElse(null);
    }

    static JsonObject byId(JsonArray a, String key, Object value) {
        return byId(each(a), key, value);
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static <T> T found(T t, String what) {
        if (t == null) {
            throw new Fail(404, what + " یافت نشد", null);
        }
        return t;
    }
}
