/* Server replacement for the app-management (MAM) server (outside service), started by tests and the README start command. */
package com.drarezo.mam.server;

import com.branoro.other.server.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the app-management (MAM) server of MamRestClient on 127.0.0.1: keeps the
 * workbench banners (and whether they show), the login screen's links of each app key, the
 * comments and snapshots of each module, the feedback templates, the
 * discovery page setting, the newest app version and the data-erase orders put to it, keeps the
 * feedback sent to it, and answers
 * from them ({"code":0,"msg":"ok","data":...}); comments come in pages of 10, newest first. A
 * finished or failed erase order leaves the waiting list and is kept with its outcome.
 */
public class MamServer extends StubServer {
    private static final int PAGE_SIZE = 10;
    private boolean adDisplay;
    private JsonArray ads = new JsonArray();
    private final Map<String, JsonArray> loginHrefs = new HashMap<String, JsonArray>();
    private final Map<String, List<JsonObject>> comments = new HashMap<String, List<JsonObject>>();
    private final Map<String, JsonArray> snapshots = new HashMap<String, JsonArray>();
    private JsonArray templates = new JsonArray();
    private JsonElement findSetting = JsonNull.INSTANCE;
    private JsonElement version = JsonNull.INSTANCE;
    private final Map<String, JsonObject> eraseOrders = new LinkedHashMap<String, JsonObject>();
    private final Map<String, String> eraseOutcomes = new LinkedHashMap<String, String>();
    private final List<String> feedback = new ArrayList<String>();

    /**
     * Whether banners show, and the banners: a JSON array of {title, url, startTime, endTime
     * (epoch milliseconds), medias: [{url, link, type (2: link names a module)}]}.
     */
    public synchronized void putAds(boolean adDisplay, String adList) {
        this.adDisplay = adDisplay;
        ads = JsonParser.parseString(adList).getAsJsonArray();
    }

    /**
     * The links the login screen of the app (its app key) shows: a JSON array of {hrefName, icon,
     * position (0 centre, 1 left, 2 right), hrefContent, url, seq}.
     */
    public synchronized void putLoginHrefs(String appKey, String list) {
        loginHrefs.put(appKey, JsonParser.parseString(list).getAsJsonArray());
    }

    /** A comment {userName, content, score, createTime} on the module. */
    public synchronized void addComment(String identifier, String comment) {
        List<JsonObject> list = comments.get(identifier);
        if (list == null) comments.put(identifier, list = new ArrayList<JsonObject>());
        list.add(0, JsonParser.parseString(comment).getAsJsonObject());
    }

    /** The module's screenshots: a JSON array of {snapshot}. */
    public synchronized void putSnapshots(String identifier, String list) {
        snapshots.put(identifier, JsonParser.parseString(list).getAsJsonArray());
    }

    /** Feedback templates: a JSON array of {id, summary}. */
    public synchronized void putTemplates(String list) {
        templates = JsonParser.parseString(list).getAsJsonArray();
    }

    public synchronized void putFindSetting(String setting) {
        findSetting = JsonParser.parseString(setting);
    }

    /** The newest app version {versionName, versionCode, downloadUrl, releaseNote, force}. */
    public synchronized void putVersion(String versionInfo) {
        version = JsonParser.parseString(versionInfo);
    }

    /** An erase order for a device. */
    public synchronized void orderErase(String id, String deviceName) {
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("deviceName", deviceName);
        eraseOrders.put(id, order);
    }

    /** The feedback texts received, oldest first. */
    public synchronized List<String> getFeedback() {
        return new ArrayList<String>(feedback);
    }

    /** How each finished order ended: "complete" or the error message. */
    public synchronized Map<String, String> getEraseOutcomes() {
        return new LinkedHashMap<String, String>(eraseOutcomes);
    }

    private static String ok(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.addProperty("msg", "ok");
        result.add("data", data);
        return result.toString();
    }

    private static String error(int code, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        return result.toString();
    }

    @Override
    protected synchronized Object answer(String method, String path, Map<String, String> params, Map<String, String> headers) {
        String identifier = params.get("identifier");
        if (path.endsWith("/v5/homePage")) {
            JsonObject page = new JsonObject();
            page.addProperty("adDisplay", adDisplay);
            page.add("adList", ads);
            return ok(page);
        }
        if (path.endsWith("/v5/loginHref")) {
            return ok(loginHrefs.containsKey(params.get("appKey")) ? loginHrefs.get(params.get("appKey")) : new JsonArray());
        }
        if (path.endsWith("/v5/comments")) {
            List<JsonObject> list = comments.containsKey(identifier) ? comments.get(identifier) : new ArrayList<JsonObject>();
            int page = Math.max(intOf(params, "page", 0), 1);
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < list.size() && i < page * PAGE_SIZE; i++) items.add(list.get(i));
            JsonObject data = new JsonObject();
            data.add("list", items);
            data.addProperty("total", list.size());
            data.addProperty("pages", (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            return ok(data);
        }
        if (path.endsWith("/v5/comment")) {
            if (identifier == null || params.get("content") == null) return error(400, "no comment");
            JsonObject comment = new JsonObject();
            comment.addProperty("content", params.get("content"));
            comment.addProperty("score", intOf(params, "score", 0));
            comment.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            addComment(identifier, comment.toString());
            return ok(JsonNull.INSTANCE);
        }
        if (path.endsWith("/v5/commentAndScore")) {
            List<JsonObject> list = comments.containsKey(identifier) ? comments.get(identifier) : new ArrayList<JsonObject>();
            float sum = 0;
            for (JsonObject c : list) sum += c.has("score") ? c.get("score").getAsFloat() : 0;
            JsonObject data = new JsonObject();
            data.addProperty("commentNum", list.size());
            data.addProperty("score", list.isEmpty() ? 0 : Math.round(sum / list.size()));
            return ok(data);
        }
        if (path.endsWith("/v5/snapshots")) {
            return ok(snapshots.containsKey(identifier) ? snapshots.get(identifier) : new JsonArray());
        }
        if (path.endsWith("/v5/findSetting")) return ok(findSetting);
        if (path.endsWith("/v5/feedback")) {
            if (params.get("summary") == null) return error(400, "no feedback");
            feedback.add(params.get("summary"));
            return ok(JsonNull.INSTANCE);
        }
        if (path.endsWith("/v5/feedback/templates")) return ok(templates);
        if (path.endsWith("/v5/appVersion")) return ok(version);
        if (path.endsWith("/v5/dataErase/waiting")) {
            JsonArray waiting = new JsonArray();
            for (JsonObject order : eraseOrders.values()) {
                String device = params.get("deviceName");
                if (device == null || device.equals(order.get("deviceName").getAsString())) waiting.add(order);
            }
            return ok(waiting);
        }
        if (path.endsWith("/v5/dataErase/complete") || path.endsWith("/v5/dataErase/error")) {
            String id = params.get("id");
            if (id == null || eraseOrders.remove(id) == null) return error(404, "no such erase order: " + id);
            eraseOutcomes.put(id, path.endsWith("/complete") ? "complete" : params.get("msg"));
            return ok(JsonNull.INSTANCE);
        }
        return null;
    }
}
