package com.huawei.hwmbiz.server;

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
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the meeting service's REST directory (the "usg" address the login gives): a small
 * HTTP server on 127.0.0.1 that keeps the company directory it is given (addUser), the user's
 * external contacts it is sent, the click-to-dial calls asked of it and the privacy agreement versions
 * signed on each device, and answers from them.
 * Users are the JSON objects the client reads (statusCode, id, account, name, email, number, phone,
 * deptName); answers carry returnCode "000000000".
 */
public class DirectoryServer {
    private static final String OK = "000000000";

    private final Map<String, JsonObject> users = new LinkedHashMap<>();

    private final Map<String, JsonObject> externalContacts = new LinkedHashMap<>();

    private final List<JsonObject> ctdCalls = new ArrayList<>();

    private final Map<String, JsonObject> privacySigns = new LinkedHashMap<>();

    private final List<String> requests = new ArrayList<>();

    private HttpServer server;

    private int nextId = 1;

    /** Starts on the port (0 for any free one) and returns it. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "{}");
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Puts a user into the company directory. */
    public synchronized void addUser(JsonObject user) {
        users.put(user.get("id").getAsString(), user);
    }

    /** The requests received, as "METHOD /path", oldest first. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    public synchronized List<JsonObject> getExternalContacts() {
        return new ArrayList<>(externalContacts.values());
    }

    /** The click-to-dial calls asked for: {number, caller, callee}. */
    public synchronized List<JsonObject> getCtdCalls() {
        return new ArrayList<>(ctdCalls);
    }

    /** The privacy agreement signs, the latest of each device: {deviceId, version, acceptSign, privacyType}. */
    public synchronized List<JsonObject> getPrivacySigns() {
        return new ArrayList<>(privacySigns.values());
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        requests.add(method + " " + path);
        String body = read(exchange.getRequestBody());
        if (path.equals("/rest/usg/abs/v1/user/_detail")) {
            JsonArray data = new JsonArray();
            for (JsonElement id : JsonParser.parseString(body).getAsJsonArray()) {
                JsonObject user = users.get(id.getAsJsonObject().get("id").getAsString());
                if (user != null) {
                    data.add(user);
                }
            }
            send(exchange, 200, ok(data).toString());
        } else if (path.equals("/rest/usg/abs/v1/user/_search")) {
            send(exchange, 200, ok(search(JsonParser.parseString(body).getAsJsonObject())).toString());
        } else if (path.equals("/v1/usg/abs/users/list")) {
            JsonArray data = new JsonArray();
            for (JsonElement id : JsonParser.parseString(body).getAsJsonArray()) {
                JsonObject user = users.get(id.getAsJsonObject().get("id").getAsString());
                if (user != null) {
                    data.add(user);
                }
            }
            send(exchange, 200, data.toString());
        } else if (path.startsWith("/v1/usg/abs/personal-external-contacts")) {
            answerExternalContacts(exchange, method, path, body);
        } else if (path.startsWith("/opengw/number/") && path.endsWith("/ctd")) {
            JsonObject call = JsonParser.parseString(body).getAsJsonObject();
            call.addProperty("number", path.split("/")[3]);
            ctdCalls.add(call);
            send(exchange, 200, "{\"returnCode\":\"" + OK + "\"}");
        } else if (path.equals("/v1/usg/acs/privacy/sign") && method.equals("POST")) {
            JsonObject sign = JsonParser.parseString(body).getAsJsonObject();
            privacySigns.put(sign.get("deviceId").getAsString(), sign);
            send(exchange, 200, sign.toString());
        } else {
            send(exchange, 404, "{}");
        }
    }

    private JsonObject search(JsonObject request) {
        String key = request.get("searchKey").getAsString().toLowerCase(Locale.ROOT);
        int pageIndex = request.get("pageIndex").getAsInt();
        int pageSize = request.get("pageSize").getAsInt();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject user : users.values()) {
            for (String field : new String[] {"name", "account", "number", "phone"}) {
                if (user.has(field) && user.get(field).getAsString().toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(user);
                    break;
                }
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < found.size() && i < pageIndex * pageSize; i++) {
            page.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageIndex", pageIndex);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalCount", found.size());
        data.add("data", page);
        return data;
    }

    private void answerExternalContacts(HttpExchange exchange, String method, String path, String body)
            throws IOException {
        String rest = path.substring("/v1/usg/abs/personal-external-contacts".length());
        if (method.equals("POST") && rest.isEmpty()) {
            JsonObject contact = JsonParser.parseString(body).getAsJsonObject();
            String id = "ext" + nextId++;
            contact.addProperty("id", id);
            contact.addProperty("updateTime", System.currentTimeMillis());
            externalContacts.put(id, contact);
            send(exchange, 200, "{\"id\":\"" + id + "\"}");
        } else if (method.equals("POST") && rest.equals("/delete")) {
            for (JsonElement id : JsonParser.parseString(body).getAsJsonArray()) {
                externalContacts.remove(id.getAsString());
            }
            send(exchange, 200, "{}");
        } else if (method.equals("PUT") && externalContacts.containsKey(rest.substring(1))) {
            JsonObject contact = JsonParser.parseString(body).getAsJsonObject();
            contact.addProperty("id", rest.substring(1));
            contact.addProperty("updateTime", System.currentTimeMillis());
            externalContacts.put(rest.substring(1), contact);
            send(exchange, 200, "{}");
        } else if (method.equals("GET") && rest.isEmpty()) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String key = query.getOrDefault("searchKey", "").toLowerCase(Locale.ROOT);
            int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject contact : externalContacts.values()) {
                if (contact.toString().toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(contact);
                }
            }
            JsonArray data = new JsonArray();
            for (int i = offset; i < found.size() && i < offset + limit; i++) {
                data.add(found.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", String.valueOf(found.size()));
            answer.add("data", data);
            send(exchange, 200, answer.toString());
        } else if (method.equals("GET") && externalContacts.containsKey(rest.substring(1))) {
            send(exchange, 200, externalContacts.get(rest.substring(1)).toString());
        } else {
            send(exchange, 404, "{}");
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("returnCode", OK);
        answer.add("data", data);
        return answer;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery == null) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
