/*
 * Stand-in for the app's server (not available here): a small HTTP server on 127.0.0.1 built on the JDK's
 * com.sun.net.httpserver and Gson. It serves every ApiService endpoint from the made-up data in stubs/data/
 * and keeps its state (users, codes, orders, ...) in memory. Each area registers its endpoints in
 * <Area>Routes.register(StubServer).
 */
package com.melronia.fsn.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class StubServer {
    private static final String[] AREAS = {"Splash", "Main", "Shelf", "Reader", "Listen", "Ads", "Category", "Home",
            "Search", "Mine", "Login", "Recharge"};
    private static final Gson GSON = new Gson();

    /** One endpoint: gets the request's JSON (body fields and query parameters), returns the data. */
    public interface Route {
        Object handle(JsonObject body, StubServer server) throws Exception;
    }

    /** Thrown by a route to answer flag=false with a code and a message. */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer sent as it is, without the {flag, code, msg, data} wrapper. */
    public static class Raw {
        final Object data;

        public Raw(Object data) {
            this.data = data;
        }
    }

    /** A page of a paged answer. */
    public static class Page {
        final Object data;
        final boolean hasMore;

        public Page(Object data, boolean hasMore) {
            this.data = data;
            this.hasMore = hasMore;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Object> state = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        for (String area : AREAS) {
            try {
                Class.forName("com.melronia.fsn.server." + area + "Routes")
                        .getMethod("register", StubServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // that area has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        http.start();
    }

    /** Starts a server on a free port. */
    public static StubServer start() {
        return start(0);
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("server stand-in at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Pays a recorded order: for tests only (RechargeRoutes). */
    public void markPaid(long orderId) {
        RechargeRoutes.markPaid(this, orderId);
    }

    public void route(String path, Route route) {
        routes.put(path.startsWith("/") ? path : "/" + path, route);
    }

    public void file(String path, byte[] content) {
        files.put(path.startsWith("/") ? path : "/" + path, content);
    }

    /** State an area keeps between requests, made on first use. */
    @SuppressWarnings("unchecked")
    public <T> T state(String key, Supplier<T> init) {
        return (T) state.computeIfAbsent(key, k -> init.get());
    }

    /** What the server has been told and has said: one line a request, and what routes log. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public void log(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }

    /** Reads a data file of stubs/data/. */
    public static JsonElement data(String name) {
        String dir = System.getProperty("fsn.stubs.data", "stubs/data");
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dir, name)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Gson gson() {
        return GSON;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            byte[] file = files.get(path);
            if (file != null) {
                log("GET " + path);
                send(exchange, 200, "application/octet-stream", file);
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                log("404 " + path);
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body = readBody(exchange);
            log(path + " " + body);
            Map<String, Object> resp = new HashMap<>();
            try {
                Object data = route.handle(body, this);
                if (data instanceof Raw) {
                    send(exchange, 200, "application/json; charset=utf-8",
                            GSON.toJson(((Raw) data).data).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                resp.put("flag", true);
                resp.put("code", "0000");
                resp.put("msg", "ok");
                if (data instanceof Page) {
                    resp.put("data", ((Page) data).data);
                    resp.put("has_more", ((Page) data).hasMore);
                } else {
                    resp.put("data", data);
                }
            } catch (Fail fail) {
                resp.put("flag", false);
                resp.put("code", fail.code);
                resp.put("msg", fail.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(resp).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log("500 " + path + " " + e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        JsonObject body = new JsonObject();
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        if (bytes.length > 0) {
            JsonElement parsed = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            if (parsed.isJsonObject()) {
                body = parsed.getAsJsonObject();
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    body.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return body;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
