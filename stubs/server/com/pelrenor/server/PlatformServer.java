// Stand-in for the publisher's account and payment server (sign-in, bindings, email accounts, orders), kept in memory.
package com.pelrenor.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The platform server: users, bindings ({@code method__openid}), email credentials, sessions and orders.
 * {@link #start(int)} runs one instance per JVM; its data outlives {@link #stop()} and a later start.
 */
public class PlatformServer {

    private static final List<String> LISTED_METHODS = List.of("facebook", "google", "apple", "email");
    private static PlatformServer running;

    /** http://localhost:port/ */
    public final String base;
    /** The {@code state} reply (KfAddress fields, without ret); change it between requests or under {@code synchronized (server)}. */
    public final Map<String, Object> state = new LinkedHashMap<>();
    /** The {@code charge} reply's h5_status: 0 Google Play, 1 or 2 the web pay page. */
    public volatile int h5Status = 0;
    /** orderID -> the order request as received, plus {@code orderID} and {@code paid}. */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();

    private final int port;
    private HttpServer http;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> bindings = new HashMap<>();
    private final Map<String, Credentials> credentials = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private int nextUser = 10001;
    private int nextOrder = 1;
    private int nextCode = 123456;

    private static class User {
        final String id;
        final String username;
        final String regTime = String.valueOf(System.currentTimeMillis() / 1000);
        final Map<String, String> bindings = new LinkedHashMap<>();

        User(String id, String username) {
            this.id = id;
            this.username = username;
        }
    }

    private static class Credentials {
        String password;
        String code;
        final Set<String> sessionIds = new HashSet<>();
    }

    private PlatformServer(int port) {
        this.port = port;
        base = "http://localhost:" + port + "/";
        state.put("hidewindow", 0);
        state.put("pre_register", 0);
        state.put("naver", 0);
        state.put("user_center", Map.of("key", "fun_person_center", "link", base + "page/center"));
        state.put("news_url", base + "page/news");
        state.put("aihelp_url", base + "page/help");
        state.put("lounge_url", base + "page/lounge");
        state.put("facebook_fans_group", base + "page/fans");
        state.put("twitter_url", base + "page/twitter");
        state.put("discord_url", base + "page/discord");
        state.put("fb_share_url", base + "page/share");
        state.put("fb_share_title", "Come and play");
        state.put("apple_login_url", base + "page/apple");
        state.put("show_stored_center", 1);
        state.put("expand_pay_url", base + "page/recharge");
        state.put("privacy_url", base + "page/privacy");
        state.put("service_url", base + "page/service");
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8790;
        if (start(port) != null) {
            System.out.println("PlatformServer listening on " + running.base);
        }
    }

    /** Starts the server once (again after stop()); returns the running instance, or null if another process holds the port. */
    public static synchronized PlatformServer start(int port) {
        PlatformServer server = running != null ? running : new PlatformServer(port);
        if (server.http == null) {
            try {
                server.http = HttpServer.create(new InetSocketAddress("localhost", server.port), 0);
            } catch (BindException e) {
                System.err.println("PlatformServer: port " + server.port + " is taken (" + e.getMessage() + ")");
                return null;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.http.createContext("/", server::handle);
            server.http.start();
        }
        running = server;
        return server;
    }

    /** Takes the server down; the data stays for the next start(). */
    public void stop() {
        synchronized (PlatformServer.class) {
            if (http != null) {
                http.stop(0);
                http = null;
            }
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        String type = "application/json; charset=utf-8";
        String text;
        if (path.startsWith("page/")) {
            type = "text/html; charset=utf-8";
            text = "<html><body><h1>" + path.substring(5) + "</h1><p>Platform stand-in page: " + path + "</p></body></html>";
        } else {
            JsonObject reply;
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                reply = answer(path, body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
                if (reply == null) {
                    status = 404;
                    reply = fail("unknown path " + path);
                }
            } catch (RuntimeException e) {
                status = 400;
                reply = fail("bad request: " + e.getMessage());
            }
            text = reply.toString();
        }
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private JsonObject answer(String path, JsonObject q) {
        switch (path) {
            case "state": {
                JsonObject reply = new Gson().toJsonTree(state).getAsJsonObject();
                reply.addProperty("ret", 1);
                return reply;
            }
            case "auth":
                return auth(q);
            case "logout":
                return sessions.remove(str(q, "token")) != null ? ok() : fail("unknown session");
            case "account/register": {
                String email = str(q, "email");
                if (email.isEmpty() || str(q, "password").isEmpty()) {
                    return fail("email and password are required");
                }
                if (credentials.containsKey(email)) {
                    return fail("email already registered");
                }
                Credentials c = new Credentials();
                c.password = str(q, "password");
                credentials.put(email, c);
                return ok();
            }
            case "account/login": {
                String email = str(q, "email");
                Credentials c = credentials.get(email);
                if (c == null || !c.password.equals(str(q, "password"))) {
                    return fail("wrong email or password");
                }
                String sessionId = UUID.randomUUID().toString();
                c.sessionIds.add(sessionId);
                JsonObject reply = ok();
                reply.addProperty("sessionid", sessionId);
                reply.addProperty("openid", email);
                return reply;
            }
            case "email/code": {
                Credentials c = credentials.get(str(q, "email"));
                if (c == null) {
                    return fail("email not registered");
                }
                c.code = String.valueOf(nextCode++);
                JsonObject reply = ok();
                reply.addProperty("code", c.code);
                return reply;
            }
            case "account/password": {
                Credentials c = credentials.get(str(q, "openid"));
                if (c == null || c.code == null || !c.code.equals(str(q, "access_token"))) {
                    return fail("wrong verification code");
                }
                if (str(q, "password").isEmpty() || !str(q, "password").equals(str(q, "again"))) {
                    return fail("passwords do not match");
                }
                c.password = str(q, "password");
                c.code = null;
                return ok();
            }
            case "bind":
                return bind(q);
            case "unbind": {
                User u = sessionUser(q);
                if (u == null) {
                    return fail("not logged in");
                }
                String prefix = str(q, "sign_in_method") + "__";
                String key = u.bindings.keySet().stream().filter(k -> k.startsWith(prefix)).findFirst().orElse(null);
                if (key == null) {
                    return fail("not bound");
                }
                u.bindings.remove(key);
                bindings.remove(key);
                return ok();
            }
            case "delete": {
                User u = sessionUser(q);
                if (u == null) {
                    return fail("not logged in");
                }
                for (String key : u.bindings.keySet()) {
                    bindings.remove(key);
                    if (key.startsWith("email__")) {
                        credentials.remove(key.substring(7));
                    }
                }
                users.remove(u.id);
                return ok();
            }
            case "charge": {
                JsonObject reply = ok();
                reply.addProperty("h5_status", h5Status);
                reply.addProperty("url", base + "page/pay");
                return reply;
            }
            case "order":
                return order(q);
            case "pay/google": {
                JsonObject purchase = JsonParser.parseString(str(q, "purchase")).getAsJsonObject();
                String orderId = str(purchase, "obfuscatedAccountId");
                if (orderId.isEmpty()) {
                    orderId = str(purchase, "developerPayload");
                }
                JsonObject order = orders.get(orderId);
                if (order == null) {
                    return fail("unknown order");
                }
                order.addProperty("paid", true);
                JsonObject reply = ok();
                reply.addProperty("orderID", orderId);
                return reply;
            }
            default:
                return null;
        }
    }

    private JsonObject auth(JsonObject q) {
        String method = str(q, "sign_in_method");
        String openid = "facebook".equals(method) ? str(q, "tmp_openid") : str(q, "openid2");
        if (method.isEmpty() || openid.isEmpty()) {
            return fail("sign_in_method and openid are required");
        }
        if ("email".equals(method)) {
            Credentials c = credentials.get(openid);
            if (c == null || !c.sessionIds.contains(str(q, "sessionid"))) {
                return fail("email session not valid, please log in again");
            }
        }
        String key = method + "__" + openid;
        User u = users.get(bindings.get(key));
        boolean isNew = u == null;
        if (isNew) {
            String id = String.valueOf(nextUser++);
            String name = str(q, "third_username");
            u = new User(id, name.isEmpty() ? "player" + id : name);
            u.bindings.put(key, name);
            users.put(id, u);
            bindings.put(key, id);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> b : u.bindings.entrySet()) {
            String m = b.getKey().substring(0, b.getKey().indexOf("__"));
            if (LISTED_METHODS.contains(m)) {
                JsonObject info = new JsonObject();
                info.addProperty("sign_in_method", m);
                info.addProperty("openid", b.getKey());
                info.addProperty("third_username", b.getValue());
                list.add(info);
            }
        }
        JsonObject setting = new JsonObject();
        setting.addProperty("show_customer_center", 1);
        JsonObject reply = ok();
        reply.addProperty("userID", u.id);
        reply.addProperty("sdkUserID", u.id);
        reply.addProperty("username", u.username);
        reply.addProperty("sdkUsername", u.username);
        reply.addProperty("token", token);
        reply.addProperty("loginTime", String.valueOf(System.currentTimeMillis() / 1000));
        reply.addProperty("regTime", u.regTime);
        reply.addProperty("channelID", str(q, "platflag").isEmpty() ? "1" : str(q, "platflag"));
        reply.addProperty("isReg", isNew ? 1 : 0);
        reply.add("bind_login_list", list);
        reply.addProperty("game_sign", Integer.toHexString((u.id + token).hashCode()));
        reply.addProperty("area", "global");
        reply.addProperty("isCallback", 0);
        reply.addProperty("regGameId", 0);
        reply.add("game_setting", setting);
        return reply;
    }

    private JsonObject bind(JsonObject q) {
        User u = sessionUser(q);
        if (u == null) {
            return fail("not logged in");
        }
        String method = str(q, "sign_in_method");
        String openid = str(q, "openid");
        if (method.isEmpty() || openid.isEmpty()) {
            return fail("sign_in_method and openid are required");
        }
        String key = method + "__" + openid;
        String owner = bindings.get(key);
        if (owner != null && !owner.equals(u.id)) {
            return fail("already bound to another account");
        }
        if ("email".equals(method)) {
            credentials.computeIfAbsent(openid, k -> new Credentials()).password = str(q, "password");
        }
        bindings.put(key, u.id);
        u.bindings.put(key, str(q, "third_username"));
        return ok();
    }

    private JsonObject order(JsonObject q) {
        String userId = str(q, "userID");
        if (!users.containsKey(userId)) {
            return fail("unknown user");
        }
        boolean first = orders.values().stream().noneMatch(o -> userId.equals(str(o, "userID")));
        String orderId = "ORD" + nextOrder++;
        JsonObject stored = q.deepCopy();
        stored.addProperty("orderID", orderId);
        stored.addProperty("paid", false);
        orders.put(orderId, stored);
        JsonObject data = new JsonObject();
        data.addProperty("orderID", orderId);
        data.addProperty("paid_amount", str(q, "money"));
        data.addProperty("discount", "0");
        data.addProperty("ext", str(q, "ext"));
        data.addProperty("is_first", first ? 1 : 0);
        data.addProperty("productid", str(q, "productid"));
        data.addProperty("roleId", str(q, "roleId"));
        JsonObject reply = ok();
        reply.add("data", data);
        reply.addProperty("pkey", "pkey-" + orderId);
        return reply;
    }

    private User sessionUser(JsonObject q) {
        String userId = sessions.get(str(q, "token"));
        return userId == null ? null : users.get(userId);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", 1);
        return reply;
    }

    private static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", 0);
        reply.addProperty("msg", msg);
        return reply;
    }
}
