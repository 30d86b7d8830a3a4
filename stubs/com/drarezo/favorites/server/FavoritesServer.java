// Stands in for the favorites service of the IM management server (Favorites talks to it under
// BuildConfigHelper.immApi()): on 127.0.0.1 over HTTP it keeps each user's favorites (header "uid")
// and answers add, delete and list (newest first, by keyword, in pages after a last id).
package com.drarezo.favorites.server;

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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class FavoritesServer {

    private final Map<String, List<JsonObject>> favorites = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong();

    /** Serves the favorites under the path (e.g. "/imm/") of the HTTP server. */
    public void attach(HttpServer http, String path) {
        http.createContext(path + "favorite/", exchange -> {
            try {
                answer(exchange, exchange.getRequestURI().getPath().substring((path + "favorite/").length()));
            } finally {
                exchange.close();
            }
        });
    }

    /** The favorites kept for a user, newest first. */
    public synchronized List<JsonObject> getFavorites(String uid) {
        return new ArrayList<>(list(uid));
    }

    private List<JsonObject> list(String uid) {
        return favorites.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private synchronized JsonObject handle(String uid, String action, JsonObject body) {
        List<JsonObject> kept = list(uid);
        JsonObject result = new JsonObject();
        switch (action) {
            case "add": {
                JsonObject favorite = new JsonObject();
                favorite.addProperty("id", String.valueOf(ids.incrementAndGet()));
                favorite.addProperty("sourceName", str(body, "sourceName"));
                favorite.addProperty("favoriteType", body.get("favoriteType").getAsInt());
                favorite.addProperty("favoriteSubtype", body.get("favoriteSubtype").getAsInt());
                favorite.addProperty("favoriteTime", System.currentTimeMillis());
                favorite.addProperty("content", str(body, "content"));
                kept.add(0, favorite);
                result.add("data", favorite);
                break;
            }
            case "delete": {
                List<String> gone = new ArrayList<>();
                for (JsonElement id : body.getAsJsonArray("ids")) {
                    gone.add(id.getAsString());
                }
                kept.removeIf(f -> gone.contains(str(f, "id")));
                break;
            }
            case "list": {
                String keyword = str(body, "keyword").toLowerCase();
                String lastId = str(body, "lastId");
                int size = body.has("size") ? body.get("size").getAsInt() : 20;
                boolean after = lastId.isEmpty();
                JsonArray page = new JsonArray();
                boolean more = false;
                for (JsonObject favorite : kept) {
                    if (!after) {
                        after = str(favorite, "id").equals(lastId);
                        continue;
                    }
                    String text = (str(favorite, "content") + " " + str(favorite, "sourceName")).toLowerCase();
                    if (!keyword.isEmpty() && !text.contains(keyword)) {
                        continue;
                    }
                    if (page.size() == size) {
                        more = true;
                        break;
                    }
                    page.add(favorite);
                }
                JsonObject data = new JsonObject();
                data.add("list", page);
                data.addProperty("hasMore", more);
                result.add("data", data);
                break;
            }
            default:
                result.addProperty("code", 404);
                result.addProperty("msg", "no such action: " + action);
                return result;
        }
        result.addProperty("code", 0);
        return result;
    }

    private void answer(HttpExchange exchange, String action) throws IOException {
        String uid = exchange.getRequestHeaders().getFirst("uid");
        JsonObject result;
        if (uid == null || uid.isEmpty()) {
            result = new JsonObject();
            result.addProperty("code", 401);
            result.addProperty("msg", "not signed in");
        } else {
            JsonObject body;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
            }
            result = handle(uid, action, body);
        }
        byte[] out = result.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
