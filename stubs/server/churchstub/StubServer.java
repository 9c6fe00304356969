/*
 * Stub server standing in for the church's servers, which can't be had here: the church API
 * (api.php: Forms, News, Videos, Message, plans, App, Register, Login, Update), the Bible API
 * (Constant.Book_Url), the radio stream (Constant.Song_URL, a WAV tone it makes) and the TV's HLS
 * stream (Constant.M3U8_URL, a playlist and a transport-stream segment it makes). JDK's HTTP server
 * on 127.0.0.1, started in-process by the tests and by the start; its data are the JSON files in
 * stubs/server/data, and what the app sends (users, requests, started plans) is kept in memory.
 * pointAppHere() is the setting that points Constant's URLs at it.
 */
package churchstub;

import com.belnolix.churchapp.Utils.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    private static final File DATA = new File("stubs/server/data");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("M-d-yyyy");

    private final HttpServer server;
    /** Every request's path and query, in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The request forms sent through set=Message. */
    public final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> activePlans = new LinkedHashMap<>();
    private int nextId = 1;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start() throws IOException {
        return new StubServer();
    }

    public void stop() {
        server.stop(0);
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The setting: each of Constant's URLs keeps its path and query and is sent to this server.
     */
    public void pointAppHere() {
        try {
            for (Field field : Constant.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                    String value = (String) field.get(null);
                    if (value != null && value.matches("https?://[^/]+/.*")) {
                        field.set(null, base() + value.replaceFirst("https?://[^/]+", ""));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        Map<String, String> params = new HashMap<>();
        parse(query, params);
        parse(new String(readAll(exchange), StandardCharsets.UTF_8), params);
        int status = 200;
        String type = "application/json";
        byte[] body;
        try {
            if (path.endsWith("/api.php")) {
                body = api(params).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.contains("/bible/book/")) {
                body = bible(path.substring(path.indexOf("/bible/book/") + "/bible/book/".length())).getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith(".m3u8")) {
                type = "application/vnd.apple.mpegurl";
                body = Streams.playlist().getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith(".ts")) {
                type = "video/mp2t";
                body = Streams.segment();
            } else if (path.endsWith(".png")) {
                type = "image/png";
                body = Streams.image();
            } else if (path.equals("/bolpunjabi")) {
                type = "audio/wav";
                body = Streams.tone();
            } else {
                status = 404;
                type = "text/plain";
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            status = 500;
            type = "text/plain";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        return out.toByteArray();
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private JSONObject data(String name) throws JSONException, IOException {
        String text = new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
        return new JSONObject(text.replace("{stub}", base()));
    }

    private static JSONObject answer(String status, String message) throws JSONException {
        return new JSONObject().put("status", status)
                .put("notify", new JSONArray().put(new JSONObject().put("message", message)));
    }

    private static boolean blank(Map<String, String> params, String key) {
        return params.getOrDefault(key, "").trim().isEmpty();
    }

    private synchronized JSONObject api(Map<String, String> params) throws JSONException, IOException {
        switch (params.getOrDefault("set", "")) {
            case "Forms":
                return data("forms.json");
            case "News":
                return data("news.json");
            case "Videos":
                return data("videos.json");
            case "App":
                return data("app.json");
            case "Message":
                return message(params);
            case "plans":
                return plans(params);
            case "Register":
                return register(params);
            case "Login":
                return login(params);
            case "Update":
                return update(params);
            default:
                return answer("fail", "Unknown request");
        }
    }

    /** A request form: its form must be one of the tiles, and its required fields filled. */
    private JSONObject message(Map<String, String> params) throws JSONException, IOException {
        JSONArray forms = data("forms.json").getJSONArray("app");
        boolean known = false;
        for (int i = 0; i < forms.length(); i++) {
            known |= forms.getJSONObject(i).getString("id").equals(params.get("formid"));
        }
        if (!known) {
            return answer("fail", "Unknown form");
        }
        List<String> required = new ArrayList<>(List.of("name", "email", "address", "phone"));
        if ("1".equals(params.get("type"))) {
            required.add("sname");
        }
        for (String key : required) {
            if (blank(params, key)) {
                return answer("fail", "The field " + key + " is required");
            }
        }
        messages.add(params);
        return answer("ok", "Thank you " + params.get("name") + ", your request has been sent");
    }

    private JSONObject plans(Map<String, String> params) throws JSONException, IOException {
        JSONArray plans = data("plans.json").getJSONArray("json");
        String logid = params.getOrDefault("logid", "");
        switch (params.getOrDefault("type", "")) {
            case "start_plan": {
                JSONObject plan = find(plans, "planid", params.get("planid"));
                if (plan == null || !users.containsKey(logid)) {
                    return answer("fail", "No such plan or user");
                }
                String id = String.valueOf(nextId++);
                activePlans.put(id, new JSONObject().put("logid", logid).put("plan", plan).put("start", LocalDate.now().toString()));
                return answer("ok", "Plan started");
            }
            case "active_plan": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, JSONObject> active : activePlans.entrySet()) {
                    if (active.getValue().getString("logid").equals(logid)) {
                        JSONObject plan = active.getValue().getJSONObject("plan");
                        list.put(new JSONObject().put("active_plan_id", active.getKey())
                                .put("plan_heading", plan.getString("plan_name"))
                                .put("days", String.valueOf(day(active.getValue(), LocalDate.now())))
                                .put("duration", plan.getString("plan_duration")));
                    }
                }
                return new JSONObject().put("json", list);
            }
            case "getbydate": {
                JSONObject active = activePlans.get(params.get("planid"));
                if (active == null || !active.getString("logid").equals(logid)) {
                    return answer("fail", "No such active plan");
                }
                LocalDate date;
                try {
                    date = LocalDate.parse(params.getOrDefault("date", ""), DATE);
                } catch (DateTimeParseException e) {
                    return answer("fail", "Dates are M-d-yyyy");
                }
                JSONArray days = active.getJSONObject("plan").getJSONArray("readings");
                long day = day(active, date);
                return new JSONObject().put("json", day >= 1 && day <= days.length() ? days.getJSONArray((int) day - 1) : new JSONArray());
            }
            default: {
                JSONArray list = new JSONArray();
                for (int i = 0; i < plans.length(); i++) {
                    JSONObject plan = new JSONObject(plans.getJSONObject(i).toString());
                    plan.remove("readings");
                    list.put(plan);
                }
                return new JSONObject().put("json", list);
            }
        }
    }

    /** Day 1 is the day the plan was started. */
    private static long day(JSONObject active, LocalDate date) throws JSONException {
        return ChronoUnit.DAYS.between(LocalDate.parse(active.getString("start")), date) + 1;
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject userByEmail(String email) throws JSONException {
        for (JSONObject user : users.values()) {
            if (user.getString("email").equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private JSONObject register(Map<String, String> params) throws JSONException {
        for (String key : List.of("fname", "lname", "email", "password")) {
            if (blank(params, key)) {
                return answer("fail", "The field " + key + " is required");
            }
        }
        if (userByEmail(params.get("email")) != null) {
            return answer("fail", "This email is already registered");
        }
        String uid = String.valueOf(nextId++);
        users.put(uid, new JSONObject().put("uid", uid).put("fname", params.get("fname")).put("lname", params.get("lname"))
                .put("email", params.get("email")).put("password", params.get("password"))
                .put("thumbnail", base() + "/img/user.png"));
        return answer("ok", "Registered, you can sign in now");
    }

    private JSONObject login(Map<String, String> params) throws JSONException {
        JSONObject user = userByEmail(params.getOrDefault("email", ""));
        if (user == null || !user.getString("password").equals(params.get("password"))) {
            return answer("fail", "Wrong email or password");
        }
        JSONObject shown = new JSONObject(user.toString());
        shown.remove("password");
        return answer("ok", "Welcome " + user.getString("fname")).put("user", shown);
    }

    private JSONObject update(Map<String, String> params) throws JSONException {
        JSONObject user = users.get(params.getOrDefault("uid", ""));
        if (user == null || blank(params, "fname") || blank(params, "lname")) {
            return answer("fail", "No such user, or a name is empty");
        }
        user.put("fname", params.get("fname")).put("lname", params.get("lname"));
        return answer("ok", "Profile updated");
    }

    private String bible(String rest) throws JSONException, IOException {
        JSONArray books = data("bible.json").getJSONArray("books");
        String[] parts = rest.split("/");
        if (rest.isEmpty()) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < books.length(); i++) {
                list.put(new JSONObject().put("book_id", books.getJSONObject(i).getString("book_id"))
                        .put("title", books.getJSONObject(i).getString("title")));
            }
            return list.toString();
        }
        JSONObject book = find(books, "book_id", parts[0]);
        if (book != null && parts.length == 1) {
            JSONArray chapters = new JSONArray();
            for (int i = 0; i < book.getJSONArray("chapters").length(); i++) {
                chapters.put(new JSONObject().put("chapter", book.getJSONArray("chapters").getJSONObject(i).getString("chapter")));
            }
            return new JSONObject().put("status", "true").put("book_chapter", chapters).toString();
        }
        JSONObject chapter = book == null || parts.length != 3 || !parts[1].equals("chapter") ? null
                : find(book.getJSONArray("chapters"), "chapter", parts[2]);
        if (chapter == null) {
            return new JSONObject().put("status", "false").toString();
        }
        JSONArray verses = new JSONArray();
        for (int i = 0; i < chapter.getJSONArray("verses").length(); i++) {
            verses.put(new JSONObject().put("book", parts[0]).put("chapter", parts[2]).put("verse", String.valueOf(i + 1))
                    .put("verseText", chapter.getJSONArray("verses").getString(i)));
        }
        return new JSONObject().put("status", "true").put("chapter", verses).toString();
    }
}
