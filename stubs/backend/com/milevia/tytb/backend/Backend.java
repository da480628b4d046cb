/*
 * Stand-in for the app's two servers, which can't be had: the backend at BApplication.apiUrl and the wash-car service at
 * BApplication.washCarUrl. A small working replacement on the JDK's HTTP server: it keeps one car park's state in memory,
 * loaded from the seed files in stubs/seed/ (one JSON file per collection), and computes every reply from that state.
 * Tests and the start run it in-process on a free 127.0.0.1 port and point BApplication.apiUrl and washCarUrl at it.
 */
package com.milevia.tytb.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Backend {

    /** One endpoint: the request's JSON body in, the reply out. */
    public interface Api {
        JSONObject call(JSONObject request) throws Exception;
    }

    public static final File STUBS = new File(System.getProperty("stubs.dir", "stubs"));

    /** Collections loaded from stubs/seed/NAME.json under NAME; the endpoints change them in place. */
    public final JSONObject state = new JSONObject();
    /** Files served by GET /files/NAME: uploaded portraits, then stubs/files/NAME. */
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Api> routes = new HashMap<>();
    private HttpServer server;
    private AccountApi accounts;
    private String base;

    public static Backend start() throws Exception {
        Backend backend = new Backend();
        File[] seeds = new File(STUBS, "seed").listFiles();
        for (File seed : seeds) {
            String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8).trim();
            String name = seed.getName().replace(".json", "");
            backend.state.put(name, text.startsWith("[") ? new JSONArray(text) : new JSONObject(text));
        }
        backend.accounts = new AccountApi(backend);
        new ParkApi(backend);
        new NoticeApi(backend);
        new ScanApi(backend);
        new OrderApi(backend);
        new LeaseApi(backend);
        new PersonalApi(backend);
        new StaffApi(backend);
        new EarningApi(backend);
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        backend.base = "http://127.0.0.1:" + backend.server.getAddress().getPort() + "/";
        return backend;
    }

    public String apiUrl() {
        return base + "BackgroundApp1/";
    }

    public String washCarUrl() {
        return base + "washcar/";
    }

    public String fileUrl(String name) {
        return base + "files/" + name;
    }

    /** The verification code last sent to phone, as the SMS gateway would bring it. */
    public String sentCode(String phone) {
        return accounts.sentCode(phone);
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers an endpoint under its path below apiUrl or washCarUrl, e.g. "staffLogin/v1_2/login.do". */
    void route(String path, Api api) {
        routes.put(path, api);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        path = path.substring(path.indexOf('/', 1) + 1);
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (exchange.getRequestURI().getPath().startsWith("/files/")) {
                body = file(path);
                type = "application/octet-stream";
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                }
            } else {
                Api api = routes.get(path);
                JSONObject request = new JSONObject(read(exchange.getRequestBody()));
                JSONObject reply;
                synchronized (this) {
                    reply = api == null ? null : api.call(request);
                }
                if (reply == null) {
                    status = 404;
                    reply = new JSONObject().put("errorcode", 404).put("errorMsg", "no such endpoint: " + path);
                }
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = ("{\"errorcode\":500,\"errorMsg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] file(String name) throws IOException {
        if (files.containsKey(name))
            return files.get(name);
        File file = new File(new File(STUBS, "files"), name);
        return file.isFile() && !name.contains("..") ? Files.readAllBytes(file.toPath()) : null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        String text = out.toString("UTF-8").trim();
        return text.isEmpty() ? "{}" : text;
    }

    // ---- state helpers shared by the endpoint classes ----

    public JSONArray list(String name) {
        return state.optJSONArray(name);
    }

    /** The first item of collection name whose key has the given value (compared as text), or null. */
    public JSONObject find(String name, String key, Object value) {
        JSONArray items = list(name);
        for (int i = 0; items != null && i < items.length(); i++)
            if (String.valueOf(value).equals(items.optJSONObject(i).optString(key)))
                return items.optJSONObject(i);
        return null;
    }

    public JSONObject park(int carParkId) {
        return find("parks", "carParkId", carParkId);
    }

    /** Sessions: the staffId handed out by a login, to the staff member's uuid. A later login ends the earlier one. */
    final Map<String, String> sessions = new HashMap<>();

    /** The staff member whose session the request's staffId is, or null: such a call answers -1 (logged in elsewhere). */
    public JSONObject caller(JSONObject request) {
        String uuid = sessions.get(request.optString("staffId"));
        return uuid == null ? null : find("staff", "uuid", uuid);
    }

    static JSONObject reply(int errorcode) throws Exception {
        return new JSONObject().put("errorcode", errorcode);
    }

    /** Time as the replies show it; tests may move it on. */
    public long clockOffset = 0;

    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Rows [offset, offset + limit) of items, with the paging fields the app reads. */
    static JSONArray page(JSONArray items, int offset, int limit) {
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, offset); i < items.length() && page.length() < limit; i++)
            page.put(items.opt(i));
        return page;
    }
}
