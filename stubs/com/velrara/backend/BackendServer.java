/*
 * Serves every request in a fixed order. serve first tries a file: an upload, a page from the data
 * file, or a static file. Otherwise it looks up the exact path in routes and parses the query,
 * form or multipart parameters into a sorted map. Authentication runs next, but only when a
 * userToken is present, and it sets the request's account. The route's result is then wrapped,
 * unless it is a Plain. A business error still answers HTTP 200 with its code, while any other
 * exception answers 500. Account ids are the count of accounts plus one, and all state is lost
 * when the process ends.
 */
package com.velrara.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the app's backend (stubs/): a small HTTP server on loopback that keeps its state
 * in memory. This class is its core: accounts and sessions, request parsing and signature check,
 * routing, and the {code, msg, data} reply; the endpoints live in one class per area
 * (AccountApi, SportApi, WelfareApi, MiscApi, OpenPlatformApi), and what no request creates (charities, tasks,
 * ads, version info, pages) comes from stubs/backend-data.json.
 *
 * Wire rules (those of com.synerel.sdk.api.ParametersUtils): parameters in the query (GET) or in
 * a form or multipart body (POST); a request with a userToken is signed with the user's secret
 * in the header Api-Sign = hex MD5 of "k1=v1&...&kn=vn" (text parameters by name) + secret.
 * code 1 is success. Files: /static/NAME from stubs/static, /files/NAME for uploads,
 * /pages/NAME for the pages of the data file.
 *
 * Start: BackendServer.start() in-process (free loopback port, returns the base URL), or
 * main([port]) on its own.
 */
public class BackendServer {
    public static final int OK = 1;
    public static final int ERR_PARAM = 10001;
    public static final int ERR_SIGN = 90001;
    public static final int ERR_TOKEN = 90002;
    public static final int ERR_TOKEN_EXPIRED = 90003;
    static final long TOKEN_LIFE = 30L * 24 * 3600;
    static final Gson GSON = new Gson();

    private static BackendServer sInstance;

    /** A reply with a business error code. */
    public static class ApiException extends Exception {
        final int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A route's reply sent as it is, without the {code, msg, data} envelope (the open platforms' format). */
    public static class Plain extends LinkedHashMap<String, Object> {
        public Plain with(String key, Object value) {
            put(key, value);
            return this;
        }
    }

    public interface Route {
        Object handle(Request request) throws ApiException;
    }

    /** A user; the areas keep what each user did here. */
    public static class Account {
        public int id;
        public String mobile, password, otherLogin;
        public String name = "", avatar, birthday = "";
        public int gender, height, weight, target;
        public long createTime;
        public final Map<String, Slice> slices = new LinkedHashMap<String, Slice>();
        public final List<Donation> donations = new ArrayList<Donation>();
        public final List<TaskRun> tasks = new ArrayList<TaskRun>();
    }

    /** An uploaded piece of walking: times in s, distance in m. */
    public static class Slice {
        public String exercise_id;
        public int step, calory, distance;
        public long begin_time, end_time;
    }

    public static class Donation {
        public int charityId, distance, money;
        public long time;
    }

    public static class TaskRun {
        public int taskId, charityId;
        public long start, end;
        public boolean submitted;
    }

    static class Session {
        Account account;
        String secret;
        long expires;
    }

    final JsonObject data;
    final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
    final Map<String, Session> sessions = new HashMap<String, Session>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private HttpServer server;

    BackendServer(File dataFile) throws IOException {
        data = GSON.fromJson(new InputStreamReader(Files.newInputStream(dataFile.toPath()), "UTF-8"), JsonObject.class);
        AccountApi.register(this);
        SportApi.register(this);
        WelfareApi.register(this);
        MiscApi.register(this);
        OpenPlatformApi.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts the stand-in once per JVM on a free loopback port; returns its base URL. */
    public static synchronized String start() {
        if (sInstance == null) {
            try {
                BackendServer s = new BackendServer(new File(System.getProperty("backend.data", "stubs/backend-data.json")));
                s.listen(0);
                sInstance = s;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance.baseUrl();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(new File(System.getProperty("backend.data", "stubs/backend-data.json")));
        s.listen(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + s.baseUrl());
    }

    void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** One request: its parameters, uploaded files, and the user its token names. */
    public class Request {
        public final Map<String, String> params = new TreeMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
        public Account account;
        String host;

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name) throws ApiException {
            return (int) longParam(name);
        }

        public long longParam(String name) throws ApiException {
            try {
                return Long.parseLong(params.get(name));
            } catch (NumberFormatException e) {
                throw new ApiException(ERR_PARAM, "参数错误：" + name);
            }
        }

        public Account user() throws ApiException {
            if (account == null) {
                throw new ApiException(ERR_TOKEN, "请先登录");
            }
            return account;
        }

        /** An absolute URL on this server for a path of it (a URL stays as it is). */
        public String url(String path) {
            return path == null || path.isEmpty() || path.contains("://") ? path : "http://" + host + path;
        }
    }

    public Account account(int id) {
        return accounts.get(id);
    }

    public Account newAccount() {
        Account a = new Account();
        a.id = accounts.size() + 1;
        a.createTime = now();
        accounts.put(a.id, a);
        return a;
    }

    /** A new session of the account: the entity the client keeps. */
    public Map<String, Object> login(Account a) {
        Session s = new Session();
        s.account = a;
        s.secret = randomHex();
        s.expires = now() + TOKEN_LIFE;
        String token = randomHex();
        sessions.put(token, s);
        Map<String, Object> entity = new LinkedHashMap<String, Object>();
        entity.put("userId", String.valueOf(a.id));
        entity.put("userToken", token);
        entity.put("userSecret", s.secret);
        return entity;
    }

    public void logout(Request r) {
        sessions.remove(r.param("userToken"));
    }

    public void refresh(Request r) {
        sessions.get(r.param("userToken")).expires = now() + TOKEN_LIFE;
    }

    private static String randomHex() {
        return Long.toHexString(Double.doubleToLongBits(Math.random())) + Long.toHexString(System.nanoTime());
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] file = file(path);
            if (file != null) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : path.startsWith("/pages/") ? "text/html; charset=utf-8"
                        : "application/octet-stream", file);
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes("UTF-8"));
                return;
            }
            Request r = new Request();
            r.host = ex.getRequestHeaders().getFirst("Host");
            parse(ex, r);
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            try {
                authenticate(ex, r);
                Object result = route.handle(r);
                if (result instanceof Plain) {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(result).getBytes("UTF-8"));
                    return;
                }
                reply.put("code", OK);
                reply.put("msg", "ok");
                reply.put("data", result);
            } catch (ApiException e) {
                reply.put("code", e.code);
                reply.put("msg", e.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private byte[] file(String path) throws IOException {
        if (path.startsWith("/files/")) {
            return files.get(path.substring(7));
        }
        if (path.startsWith("/pages/") && data.getAsJsonObject("pages").has(path.substring(7))) {
            return data.getAsJsonObject("pages").get(path.substring(7)).getAsString().getBytes("UTF-8");
        }
        File f = new File("stubs/static", path.substring(path.lastIndexOf('/') + 1));
        return path.startsWith("/static/") && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    private void authenticate(HttpExchange ex, Request r) throws ApiException {
        String token = r.param("userToken");
        if (token == null || token.isEmpty()) {
            return;
        }
        Session s = sessions.get(token);
        if (s == null) {
            throw new ApiException(ERR_TOKEN, "登录已失效，请重新登录");
        }
        if (s.expires < now()) {
            throw new ApiException(ERR_TOKEN_EXPIRED, "登录已过期，请重新登录");
        }
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        if (!md5(signed + s.secret).equals(ex.getRequestHeaders().getFirst("Api-Sign"))) {
            throw new ApiException(ERR_SIGN, "签名错误");
        }
        r.account = s.account;
    }

    private static void parse(HttpExchange ex, Request r) throws IOException {
        decodeForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0) {
            decodeForm(new String(body, "UTF-8"), r.params);
        }
    }

    private static void decodeForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Text parts become parameters, parts with a file name become files. */
    private static void parseMultipart(byte[] body, String boundary, Request r) throws IOException {
        String text = new String(body, "ISO-8859-1");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String name = between(head, "name=\"");
            String value = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (name == null) {
                continue;
            }
            if (head.contains("filename=\"")) {
                r.files.put(name, value.getBytes("ISO-8859-1"));
            } else {
                r.params.put(name, new String(value.getBytes("ISO-8859-1"), "UTF-8"));
            }
        }
    }

    private static String between(String s, String start) {
        int i = s.indexOf(start);
        return i < 0 ? null : s.substring(i + start.length(), s.indexOf('"', i + start.length()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
