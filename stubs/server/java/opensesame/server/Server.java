/*
 * Stand-in for the app's backend, which can't be had: a small working replacement of the PHP
 * scripts under /interfaces/ that the app's conn classes name, on the JDK's HTTP server. State
 * lives in memory, seeded from seed.json beside this folder; each script answers the JSON its
 * conn's parser reads, computed from that state and the request. It also serves blank pictures
 * (/images/), uploaded files (/uploads/), a plain page for each web link (/pages/) and the single
 * pages of danye.php. Started by `mvn -q test-compile exec:java -Dexec.args=PORT` (see the README)
 * or in-process by the tests.
 */
package opensesame.server;

import com.fenrilio.helper.secret.SecretAESDESede;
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
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class Server {
    /** The keys the app's SJAsyPost/SJAsyGet encrypt with: requests come in with the first. */
    static final String REQUEST_KEY = "YOUR_REQUEST_SECRET_KEY";
    static final String RESPONSE_KEY = "YOUR_RESPONSE_SECRET_KEY";
    static final Logger LOG = Logger.getLogger("opensesame.server");
    /** A 1x1 grey PNG: every seeded picture is this blank image. */
    static final byte[] BLANK_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mO4e/cuAAUyApj98CkjAAAAAElFTkSuQmCC");

    public interface Script {
        JsonObject answer(Request request) throws Exception;
    }

    private final Map<String, Script> scripts = new HashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final SecretAESDESede secret = new SecretAESDESede(RESPONSE_KEY, REQUEST_KEY, "DESede/CBC/PKCS5Padding");
    private HttpServer http;
    /** Base URL of this server, e.g. http://127.0.0.1:8080/ */
    public String base;
    /** The seed, changed in place as scripts run. */
    public JsonObject data;
    private int nextId = 1000;

    public static void main(String[] args) throws IOException {
        Server server = start(Integer.parseInt(args[0]));
        System.out.println("serving " + server.base + "interfaces/");
    }

    /** Starts a server with fresh state on 127.0.0.1 at the port given (0: any free port). */
    public static Server start(int port) throws IOException {
        Server server = new Server();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.base = "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
        server.data = server.seed();
        Account.register(server);
        Home.register(server);
        Stores.register(server);
        Lists.register(server);
        Cart.register(server);
        Orders.register(server);
        Addresses.register(server);
        Mine.register(server);
        Wallet.register(server);
        Merchant.register(server);
        District.register(server);
        News.register(server);
        Errands.register(server);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    void script(String name, Script script) {
        scripts.put(name, script);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    private JsonObject seed() throws IOException {
        try (InputStream in = Server.class.getResourceAsStream("seed.json")) {
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", base);
            return JsonParser.parseString(text).getAsJsonObject();
        }
    }

    /** Stores uploaded bytes and returns the URL this server serves them at. */
    String upload(String base64) {
        String name = newId() + ".png";
        uploads.put(name, Base64.getMimeDecoder().decode(base64));
        return base + "uploads/" + name;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                reply(exchange, 200, "image/png", BLANK_PNG);
            } else if (path.startsWith("/pages/")) {
                String page = "<html><body><h1>" + path.substring(7) + "</h1></body></html>";
                reply(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/interfaces/danye.php")) {
                page(exchange);
            } else if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
                reply(exchange, 200, "image/png", uploads.get(path.substring(9)));
            } else if (path.startsWith("/interfaces/") && scripts.containsKey(path.substring(12))) {
                answer(exchange, scripts.get(path.substring(12)));
            } else {
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            LOG.warning(path + ": " + e);
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** danye.php?id=N: a plain page titled as seed.json's "pages" names that id. */
    private void page(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        JsonObject page;
        synchronized (this) {
            page = find("pages", "id", fields.get("id"));
        }
        if (page == null) {
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String title = page.get("title").getAsString();
        String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
        reply(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void answer(HttpExchange exchange, Script script) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), fields);
        boolean secret = fields.containsKey("key");
        if (secret) {
            JsonObject json = JsonParser.parseString(this.secret.decrypt(fields.remove("key"))).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                fields.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        }
        JsonObject answer;
        synchronized (this) {
            answer = script.answer(new Request(this, fields));
        }
        String text = answer.toString();
        LOG.fine(exchange.getRequestURI().getPath() + " " + fields + " -> " + text);
        if (secret) {
            text = this.secret.encrypt(text);
        }
        reply(exchange, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- helpers the scripts share ----

    /** The rows of one page of a list. */
    static final int PAGE_ROW = 10;

    public JsonArray array(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first object of the array whose field equals the value, or null. */
    public JsonObject find(String array, String field, String value) {
        return find(array(array), field, value);
    }

    /** The first of the objects whose field equals the value, or null. */
    static JsonObject find(Iterable<? extends JsonElement> objects, String field, String value) {
        for (JsonElement e : objects) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The object of the array with this id if it is the user's (its uid is uid), else null. */
    JsonObject own(String array, String id, String uid) {
        JsonObject o = find(array, "id", id);
        return o != null && o.get("uid").getAsString().equals(uid) ? o : null;
    }

    /** The objects whose field, as text, equals the value, in their order. */
    static List<JsonObject> where(Iterable<JsonElement> objects, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : objects) {
            if (text(e.getAsJsonObject(), field).equals(value)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The field's value as text, "" when it is missing or null. */
    static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** A new object with the fields of from, as text. */
    static JsonObject copy(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String f : fields) {
            to.addProperty(f, text(from, f));
        }
        return to;
    }

    /** Sets now_page, total_page and page_row (as text) for the page asked for and returns its items. */
    static List<JsonObject> page(JsonObject o, Request r, List<JsonObject> all) {
        return page(o, r, all, false, false);
    }

    /** The same; last: a page past the last one is the last one; numbers: the three fields are numbers. */
    static List<JsonObject> page(JsonObject o, Request r, List<JsonObject> all, boolean last, boolean numbers) {
        int total = Math.max(1, (all.size() + PAGE_ROW - 1) / PAGE_ROW);
        int page = Math.max(1, r.getInt("page", 1));
        if (last) {
            page = Math.min(page, total);
        }
        put(o, "now_page", page, numbers);
        put(o, "total_page", total, numbers);
        put(o, "page_row", PAGE_ROW, numbers);
        return all.subList(Math.min(all.size(), (page - 1) * PAGE_ROW), Math.min(all.size(), page * PAGE_ROW));
    }

    /** Sets now_page, page_row and total_page, in that order (as text, or numbers), for a page of count items. */
    static void paging(JsonObject o, int page, int count, boolean numbers) {
        put(o, "now_page", page, numbers);
        put(o, "page_row", PAGE_ROW, numbers);
        put(o, "total_page", Math.max(1, (count + PAGE_ROW - 1) / PAGE_ROW), numbers);
    }

    private static void put(JsonObject o, String key, int value, boolean number) {
        if (number) {
            o.addProperty(key, value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
    }

    /** Now in epoch seconds, as text. */
    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Epoch seconds as the app shows them: yyyy-MM-dd HH:mm, in Locale.CHINA. */
    static String date(String epochSeconds) {
        return date(epochSeconds, "yyyy-MM-dd HH:mm");
    }

    /** Epoch seconds in the pattern, in Locale.CHINA. */
    static String date(String epochSeconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(epochSeconds) * 1000));
    }

    /** Epoch seconds in the pattern, in the default locale (as District, News and Wallet show them). */
    static String localDate(String epochSeconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(epochSeconds) * 1000));
    }

    /** An amount of money, rounded to the cent, with two decimals. */
    static String money(double amount) {
        return String.format(Locale.US, "%.2f", Math.round(amount * 100) / 100.0);
    }

    /** An amount of money with two decimals (an amount with more fails). */
    static String money(BigDecimal amount) {
        return amount.setScale(2).toPlainString();
    }

    /** Km between two points along the earth's surface. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double la1 = Math.toRadians(lat1);
        double la2 = Math.toRadians(lat2);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    static JsonObject status(String status, String tips) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("tips", tips);
        return o;
    }

    static JsonObject ok(String tips) {
        return status("1", tips);
    }

    static JsonObject fail(String tips) {
        return status("0", tips);
    }

    /** The answer of the district and news scripts: status as a number, and a message. */
    static JsonObject message(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", Integer.parseInt(status));
        o.addProperty("message", message);
        return o;
    }

    static final Gson GSON = new Gson();
}
