/*
 * Serves the single HttpServer context /calendar/ and picks the action from the last segment of
 * the path. The list, all and add actions work on the caller's userid, and any other action first
 * looks up ucalendarid. Entries live in a TreeMap keyed by an id that counts up from 1 and is not
 * reused after a delete. ofUser collects one user's entries and sorts them by their starttime
 * text. A list keeps the entries whose start lies in [starttime, endtime) and groups them by the
 * date part of starttime, in ascending order. A lookup that finds no entry is still answered 200,
 * with code 1 and a message. Update leaves ucalendarid and userid unchanged.
 */
package com.branoro.schedule.server;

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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for the schedule server that ScheduleRestClientNew talks to: a small HTTP server on
 * 127.0.0.1 that keeps the entries it is sent (in memory) and answers list, all, get, add, update
 * and delete from them. An entry is the JSON object sent as "calendar"; the server gives it
 * "ucalendarid" and "userid". Times are "yyyy-MM-dd HH:mm:ss"; a list covers the entries that
 * start from its starttime up to its endtime (ms), grouped by day ("yyyy-MM-dd").
 */
public class ScheduleServer {
    private final TreeMap<Integer, JsonObject> entries = new TreeMap<Integer, JsonObject>();
    private final List<String> requests = new ArrayList<String>();
    private HttpServer server;
    private int nextId = 1;

    /** Starts on the port (0 for any free one) and returns the base URL to give ScheduleSDK. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/calendar/", new com.sun.net.httpserver.HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received, as "METHOD /path", oldest first. */
    public synchronized List<String> getRequests() {
        return new ArrayList<String>(requests);
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(read(exchange.getRequestBody())));
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        String action = path.substring(path.lastIndexOf('/') + 1);
        if ("list".equals(action)) {
            TreeMap<String, JsonArray> days = new TreeMap<String, JsonArray>();
            long from = Long.parseLong(params.get("starttime"));
            long to = Long.parseLong(params.get("endtime"));
            for (JsonObject entry : ofUser(params.get("userid"))) {
                long start = time(entry.get("starttime").getAsString());
                if (start >= from && start < to) {
                    String day = entry.get("starttime").getAsString().substring(0, 10);
                    if (!days.containsKey(day)) days.put(day, new JsonArray());
                    days.get(day).add(entry);
                }
            }
            JsonArray calendars = new JsonArray();
            for (Map.Entry<String, JsonArray> day : days.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("date", day.getKey());
                group.add("units", day.getValue());
                calendars.add(group);
            }
            result.add("data", data(calendars));
        } else if ("all".equals(action)) {
            List<JsonObject> all = ofUser(params.get("userid"));
            int size = Integer.parseInt(params.get("size"));
            int from = (Integer.parseInt(params.get("page")) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < all.size() && i < from + size; i++) page.add(all.get(i));
            result.add("data", data(page));
        } else if ("add".equals(action)) {
            JsonObject entry = JsonParser.parseString(params.get("calendar")).getAsJsonObject();
            entry.addProperty("ucalendarid", nextId);
            entry.addProperty("userid", params.get("userid"));
            entries.put(nextId++, entry);
        } else {
            Integer id = Integer.valueOf(params.get("ucalendarid"));
            JsonObject entry = entries.get(id);
            if (entry == null) {
                result.addProperty("code", 1);
                result.addProperty("msg", "no entry " + id);
            } else if ("get".equals(action)) {
                JsonObject copy = entry.deepCopy();
                copy.add("isalldayevent", entry.get("isallday"));
                result.add("data", copy);
            } else if ("update".equals(action)) {
                for (Map.Entry<String, JsonElement> field : JsonParser.parseString(params.get("calendar")).getAsJsonObject().entrySet()) {
                    if (!"ucalendarid".equals(field.getKey()) && !"userid".equals(field.getKey())) entry.add(field.getKey(), field.getValue());
                }
            } else if ("delete".equals(action)) {
                entries.remove(id);
                result.addProperty("data", String.valueOf(id));
            }
        }
        byte[] body = result.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The user's entries by start time. */
    private List<JsonObject> ofUser(String userId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject entry : entries.values()) {
            if (entry.get("userid").getAsString().equals(userId)) list.add(entry);
        }
        java.util.Collections.sort(list, (a, b) -> a.get("starttime").getAsString().compareTo(b.get("starttime").getAsString()));
        return list;
    }

    /** The calendars of the answer; none (not an empty list) when no day has entries. */
    private static JsonObject data(JsonArray calendars) {
        JsonObject data = new JsonObject();
        if (calendars.size() > 0) data.add("calendars", calendars);
        return data;
    }

    /** The time (ms) of "yyyy-MM-dd HH:mm[:ss]" in this machine's zone. */
    private static long time(String text) {
        try {
            return new SimpleDateFormat(text.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(text);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) out.write(buffer, 0, count);
        return out.toString("UTF-8");
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (form == null || form.isEmpty()) return params;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
