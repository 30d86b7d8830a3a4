// Stands in for the app store (module server) the app talks to: an HTTP server on 127.0.0.1 (JDK
// HttpServer) that keeps the modules (apps and cards, with their files) it is sent, the user's
// favourites and cards, comments and scores, feedback, the found menu and the home banner, and
// answers from them; a module's files are served as the zip the app installs.
package com.drarezo.app.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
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
    static final int COMMENT_PAGE = 10;

    private final Map<String, JsonObject> modules = new LinkedHashMap<>();
    private final Map<String, Map<String, byte[]>> files = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> comments = new LinkedHashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final JsonArray foundMenu = new JsonArray();
    private final JsonArray ads = new JsonArray();
    private final List<String> requests = new ArrayList<>();
    private String base;
    private HttpServer http;
    private int nextWidgetId = 1;

    /** Serves the store under the path (e.g. "/mam/") of the HTTP server. */
    public void attach(HttpServer http, String path) {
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

    /** An entry of the found tab's menu. */
    public synchronized void putFoundMenu(String group, String name, String url) {
        JsonObject menu = new JsonObject();
        menu.addProperty("findMenuGroup", group);
        menu.addProperty("findMenuName", name);
        menu.addProperty("url", url);
        menu.addProperty("seq", foundMenu.size());
        foundMenu.add(menu);
    }

    /** A banner of the home page, opening the link. */
    public synchronized void putAd(String title, String imageUrl, String link) {
        JsonObject ad = new JsonObject();
        ad.addProperty("title", title);
        ad.addProperty("url", link);
        JsonArray medias = new JsonArray();
        JsonObject media = new JsonObject();
        media.addProperty("url", imageUrl);
        media.addProperty("type", "image");
        medias.add(media);
        ad.add("medias", medias);
        ads.add(ad);
    }

    public synchronized List<JsonObject> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private void serve(HttpExchange exchange, String path) throws IOException {
        try {
            String route = exchange.getRequestURI().getPath().substring(path.length());
            if (route.startsWith("files/") && route.endsWith(".zip")) {
                byte[] zip = zip(route.substring(6, route.length() - 4));
                exchange.sendResponseHeaders(zip == null ? 404 : 200, zip == null ? -1 : zip.length);
                if (zip != null) try (OutputStream out = exchange.getResponseBody()) {
                    out.write(zip);
                }
                return;
            }
            JsonObject result = answer(exchange, route);
            byte[] reply = (result == null ? error(404, "no such service") : result).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(result == null ? 404 : 200, reply.length);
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

    private synchronized JsonObject answer(HttpExchange exchange, String route) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + route);
        Map<String, List<String>> p = params(exchange.getRequestURI().getRawQuery());
        p.putAll(params(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        switch (route) {
            case "v5/widgets": {
                JsonArray list = new JsonArray();
                for (JsonObject module : modules.values()) {
                    JsonObject copy = module.deepCopy();
                    copy.addProperty("downloadUrl", base + "files/" + text(module, "identifier") + ".zip");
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
                    if (index >= 0) module.addProperty("cardSeq", index);
                }
                return ok(null);
            }
            case "v5/loginHref":
                return ok(new JsonArray());
            case "v5/homePage": {
                JsonObject page = new JsonObject();
                page.addProperty("adDisplay", ads.size() > 0);
                page.add("adList", ads.deepCopy());
                return ok(page);
            }
            case "v5/findSetting": {
                JsonObject setting = new JsonObject();
                setting.addProperty("findStyle", "1");
                setting.add("findMenuList", foundMenu.deepCopy());
                return ok(setting);
            }
            case "v5/feedback/template": {
                JsonArray templates = new JsonArray();
                for (String name : new String[]{"Suggestion", "Problem", "Other"}) {
                    JsonObject template = new JsonObject();
                    template.addProperty("name", name);
                    templates.add(template);
                }
                return ok(templates);
            }
            case "v5/feedback": {
                JsonObject feedback = new JsonObject();
                feedback.addProperty("summary", one(p, "summary"));
                JsonArray images = new JsonArray();
                for (String image : all(p, "images")) images.add(image);
                feedback.add("images", images);
                feedbacks.add(feedback);
                return ok(null);
            }
            case "v5/comment/add": {
                if (!modules.containsKey(one(p, "identifier"))) return error(404, "no such app");
                JsonObject comment = new JsonObject();
                comment.addProperty("userName", one(p, "userName").isEmpty() ? "user" : one(p, "userName"));
                comment.addProperty("content", one(p, "content"));
                comment.addProperty("score", Integer.parseInt(one(p, "score")));
                comment.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
                comments.computeIfAbsent(one(p, "identifier"), k -> new ArrayList<>()).add(0, comment);
                return ok(null);
            }
            case "v5/comment/score": {
                List<JsonObject> list = comments.getOrDefault(one(p, "identifier"), Collections.emptyList());
                double sum = 0;
                for (JsonObject comment : list) sum += comment.get("score").getAsInt();
                JsonObject score = new JsonObject();
                score.addProperty("score", list.isEmpty() ? 0 : Math.round(sum / list.size() * 10) / 10.0);
                score.addProperty("commentNum", list.size());
                return ok(score);
            }
            case "v5/comment/list": {
                List<JsonObject> list = comments.getOrDefault(one(p, "identifier"), Collections.emptyList());
                int page = one(p, "page").isEmpty() ? 0 : Integer.parseInt(one(p, "page"));
                JsonArray items = new JsonArray();
                for (int i = page * COMMENT_PAGE; i < Math.min(list.size(), (page + 1) * COMMENT_PAGE); i++) items.add(list.get(i));
                JsonObject result = new JsonObject();
                result.add("list", items);
                result.addProperty("total", list.size());
                result.addProperty("pages", (list.size() + COMMENT_PAGE - 1) / COMMENT_PAGE);
                return ok(result);
            }
            case "v5/snapshots":
                return ok(new JsonArray());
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

    private static JsonObject error(int code, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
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
