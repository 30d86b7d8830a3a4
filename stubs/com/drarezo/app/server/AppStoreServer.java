// Stands in for the app store (module server) the app talks to: an HTTP server on 127.0.0.1 (JDK
// HttpServer) that keeps the modules (apps and cards, with their files) it is sent and the user's
// favourites and cards, and answers from them; a module's files are served as the zip the app
// installs, under the file service's path (mapservice/files/down/). The app-management calls of
// MamSdk reach the same address (mamApi): those it hands on to the app-management server
// replacement (MamServer: banner, login links, found menu, comments, feedback).
package com.drarezo.app.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.drarezo.mam.server.MamServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AppStoreServer {
    /** Where the store's file service serves a module's package ("<identifier>.zip"). */
    private static final String FILES = "mapservice/files/down/";
    private final Map<String, JsonObject> modules = new LinkedHashMap<>();
    private final Map<String, Map<String, byte[]>> files = new LinkedHashMap<>();
    /** The app-management server that answers what the store does not serve. */
    public final MamServer mam = new MamServer();
    private String mamBase;
    private final List<String> requests = new ArrayList<>();
    private String base;
    private HttpServer http;
    private int nextWidgetId = 1;

    /** Serves the store under the path (e.g. "/mam/") of the HTTP server. */
    public void attach(HttpServer http, String path) throws IOException {
        mamBase = mam.start(0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + path;
        http.createContext(path, exchange -> serve(exchange, path));
    }

    /** Starts on its own port (0 for any free one) and points the app at it (connect.mamApi). */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        attach(http, "/mam/");
        http.start();
        System.setProperty("connect.mamApi", base);
        return base;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (mamBase != null) mam.stop();
    }

    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    /** A module of the store with the files of its package (e.g. "index.html", "card.js"). */
    public synchronized JsonObject putModule(String identifier, String name, String category, Map<String, byte[]> content) {
        JsonObject module = new JsonObject();
        module.addProperty("identifier", identifier);
        module.addProperty("name", name);
        module.addProperty("categoryName", category);
        module.addProperty("version", "1.0");
        module.addProperty("buildNo", 1);
        module.addProperty("summary", name);
        module.addProperty("widgetId", nextWidgetId++);
        module.addProperty("seq", modules.size());
        module.addProperty("cardSeq", modules.size());
        modules.put(identifier, module);
        files.put(identifier, content == null ? Collections.<String, byte[]>emptyMap() : content);
        return module;
    }

    private void serve(HttpExchange exchange, String path) throws IOException {
        try {
            String route = exchange.getRequestURI().getPath().substring(path.length());
            if (route.startsWith(FILES) && route.endsWith(".zip")) {
                byte[] zip = zip(route.substring(FILES.length(), route.length() - 4));
                exchange.sendResponseHeaders(zip == null ? 404 : 200, zip == null ? -1 : zip.length);
                if (zip != null) try (OutputStream out = exchange.getResponseBody()) {
                    out.write(zip);
                }
                return;
            }
            byte[] body = read(exchange.getRequestBody());
            JsonObject result = answer(exchange, route, new String(body, StandardCharsets.UTF_8));
            if (result == null) {
                forward(exchange, body);
                return;
            }
            byte[] reply = result.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized byte[] zip(String identifier) throws IOException {
        Map<String, byte[]> content = files.get(identifier);
        if (content == null) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> file : content.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** Hands the request on to the app-management server and its answer back. */
    private void forward(HttpExchange exchange, byte[] body) throws IOException {
        HttpURLConnection to = (HttpURLConnection) new URL(mamBase.substring(0, mamBase.length() - 1) + exchange.getRequestURI()).openConnection();
        to.setRequestMethod(exchange.getRequestMethod());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null) to.setRequestProperty("Content-Type", type);
        if (body.length > 0) {
            to.setDoOutput(true);
            try (OutputStream out = to.getOutputStream()) {
                out.write(body);
            }
        }
        int code = to.getResponseCode();
        InputStream in = code < 400 ? to.getInputStream() : to.getErrorStream();
        byte[] reply = in == null ? new byte[0] : read(in);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
        if (reply.length > 0) try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized JsonObject answer(HttpExchange exchange, String route, String body) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + route);
        Map<String, List<String>> p = params(exchange.getRequestURI().getRawQuery());
        p.putAll(params(body));
        switch (route) {
            case "v5/widgets": {
                JsonArray list = new JsonArray();
                for (JsonObject module : modules.values()) {
                    JsonObject copy = module.deepCopy();
                    copy.addProperty("downloadUrl", base + FILES + text(module, "identifier") + ".zip");
                    list.add(copy);
                }
                return ok(list);
            }
            case "v5/categories": {
                Map<String, JsonObject> categories = new LinkedHashMap<>();
                for (JsonObject module : modules.values()) {
                    String name = text(module, "categoryName");
                    if (name.isEmpty() || categories.containsKey(name)) continue;
                    JsonObject category = new JsonObject();
                    category.addProperty("name", name);
                    category.addProperty("seq", categories.size());
                    categories.put(name, category);
                }
                JsonArray list = new JsonArray();
                for (JsonObject category : categories.values()) list.add(category);
                return ok(list);
            }
            case "v5/favorite/add":
                return mark(all(p, "identifiers"), "identifier", "favorite", true);
            case "v5/favorite/remove":
                return mark(all(p, "identifiers"), "identifier", "favorite", false);
            case "v5/favorite/sort": {
                List<String> order = all(p, "identifiers");
                for (int i = 0; i < order.size(); i++) {
                    JsonObject module = modules.get(order.get(i));
                    if (module != null) module.addProperty("seq", order.size() - i);
                }
                return ok(null);
            }
            case "v5/card/add":
                return mark(all(p, "widgetIds"), "widgetId", "favCard", true);
            case "v5/card/remove":
                return mark(all(p, "widgetIds"), "widgetId", "favCard", false);
            case "v5/card/update": {
                List<String> order = all(p, "widgetIds");
                for (JsonObject module : modules.values()) {
                    int index = order.indexOf(text(module, "widgetId"));
                    module.addProperty("favCard", index >= 0);
                    if (index >= 0) module.addProperty("cardSeq", order.size() - index);
                }
                return ok(null);
            }
            default:
                return null;
        }
    }

    private JsonObject mark(List<String> keys, String by, String flag, boolean value) {
        for (JsonObject module : modules.values()) {
            if (keys.contains(text(module, by))) module.addProperty(flag, value);
        }
        return ok(null);
    }

    private static String text(JsonObject item, String key) {
        return item.has(key) && !item.get(key).isJsonNull() ? item.get(key).getAsString() : "";
    }

    private static String one(Map<String, List<String>> p, String key) {
        List<String> values = p.get(key);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    private static List<String> all(Map<String, List<String>> p, String key) {
        return p.getOrDefault(key, Collections.emptyList());
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.addProperty("msg", "ok");
        if (data != null) result.add("data", data);
        return result;
    }


    private static Map<String, List<String>> params(String text) throws IOException {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty() || !text.contains("=")) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            map.computeIfAbsent(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), k -> new ArrayList<>())
                    .add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Runs alone on the port (default 18086) with one app, until killed. */
    public static void main(String[] args) throws Exception {
        AppStoreServer server = new AppStoreServer();
        System.out.println("app store " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 18086));
        Map<String, byte[]> app = new LinkedHashMap<>();
        app.put("index.html", "<html><body>Hello</body></html>".getBytes(StandardCharsets.UTF_8));
        server.putModule("com.example.hello", "Hello", "Tools", app);
        Thread.currentThread().join();
    }
}
