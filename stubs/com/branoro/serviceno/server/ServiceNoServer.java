/*
 * Routes each request by the last segment of its path: "all", "search" and "subscribed" read the
 * published accounts and follower sets with no sid needed, while every other action first looks up
 * the sid and answers code 1 when no account was published under it, and null for an action it
 * does not know. Subscribing and sending append pushes to the account's message list, numbered by
 * one counter shared by all accounts; history pages that list newest first. The account, follower
 * and message maps are shared by every call, and the public methods and answer are synchronized on
 * the server.
 */
package com.branoro.serviceno.server;

import com.branoro.other.server.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the service-account server (SNRestClient): keeps the accounts published to it
 * (publish), who follows which, each account's menu and messages, and what users send. Following
 * an account sends its welcome message; a text or a "click" menu key is answered with the
 * account's reply for it (or, for text without one, nothing). Results are {code, msg, data};
 * code 0 is success, 1 an unknown account.
 */
public class ServiceNoServer extends StubServer {
    private static final int PAGE = 20;
    private final Gson gson = new Gson();
    private final Map<Integer, JsonObject> accounts = new LinkedHashMap<Integer, JsonObject>();
    private final Map<Integer, JsonArray> menus = new HashMap<Integer, JsonArray>();
    private final Map<Integer, Map<String, String>> replies = new HashMap<Integer, Map<String, String>>();
    private final Map<String, Set<Integer>> followers = new HashMap<String, Set<Integer>>();
    private final Map<Integer, List<JsonObject>> messages = new HashMap<Integer, List<JsonObject>>();
    private int nextPush = 1;

    /** Publishes an account: its fields as the app reads them (sid, title, summary, icon...), its
     * menu (JSON array of {name, type, key, url, subMenus}) and the replies by menu key or text
     * ("welcome" for the greeting). */
    public synchronized void publish(String account, String menu, Map<String, String> answers) {
        JsonObject info = JsonParser.parseString(account).getAsJsonObject();
        int sid = info.get("sid").getAsInt();
        accounts.put(sid, info);
        menus.put(sid, menu == null ? new JsonArray() : JsonParser.parseString(menu).getAsJsonArray());
        replies.put(sid, answers == null ? new HashMap<String, String>() : answers);
    }

    /** Messages the account sent (or got), oldest first. */
    public synchronized List<JsonObject> getMessages(int sid) {
        List<JsonObject> list = messages.get(sid);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(list);
    }

    /** Whether the user follows the account. */
    public synchronized boolean follows(String uid, int sid) {
        return followed(uid).contains(sid);
    }

    private JsonObject push(int sid, String type, String text, boolean send) {
        JsonObject push = new JsonObject();
        push.addProperty("pushId", nextPush++);
        push.addProperty("sid", sid);
        push.addProperty("pushType", type);
        push.addProperty("data", text);
        push.addProperty("isSend", send);
        push.add("pushTime", gson.toJsonTree(new Date()));
        if (!messages.containsKey(sid)) messages.put(sid, new ArrayList<JsonObject>());
        messages.get(sid).add(push);
        return push;
    }

    private Set<Integer> followed(String uid) {
        if (!followers.containsKey(uid)) followers.put(uid, new LinkedHashSet<Integer>());
        return followers.get(uid);
    }

    private static JsonObject page(JsonArray list, String flag, boolean value) {
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty(flag, value);
        return page;
    }

    @Override
    protected synchronized Object answer(String method, String path, Map<String, String> p, Map<String, String> headers) {
        String action = path.substring(path.lastIndexOf('/') + 1);
        int sid = intOf(p, "sid", 0);
        JsonObject account = accounts.get(sid);
        switch (action) {
            case "all": {
                List<JsonObject> all = new ArrayList<JsonObject>(accounts.values());
                int from = (intOf(p, "page", 1) - 1) * PAGE;
                JsonArray list = new JsonArray();
                for (int i = from; i < all.size() && i < from + PAGE; i++) list.add(all.get(i));
                return result(0, page(list, "hasNextPage", from + PAGE < all.size()));
            }
            case "search": {
                JsonArray list = new JsonArray();
                for (JsonObject info : accounts.values()) {
                    if (info.get("title").getAsString().contains(p.get("name"))) list.add(info);
                }
                JsonObject found = page(list, "total", false);
                found.addProperty("total", list.size());
                return result(0, found);
            }
            case "subscribed": {
                JsonArray list = new JsonArray();
                for (int followedSid : followed(p.get("uid"))) list.add(accounts.get(followedSid));
                return result(0, list);
            }
            default:
        }
        if (account == null) return result(1, null);
        switch (action) {
            case "get":
                return result(0, account);
            case "menu":
                return result(0, menus.get(sid));
            case "subscribe":
                if (followed(p.get("uid")).add(sid) && replies.get(sid).containsKey("welcome")) {
                    push(sid, "text", replies.get(sid).get("welcome"), false);
                }
                return result(0, null);
            case "unsubscribe":
                followed(p.get("uid")).remove(sid);
                return result(0, null);
            case "send": {
                String key = p.get("key") != null ? p.get("key") : p.get("content");
                if (p.get("content") != null) push(sid, "text", p.get("content"), true);
                String reply = replies.get(sid).get(key);
                return result(0, reply == null ? null : push(sid, "text", reply, false));
            }
            case "history": {
                List<JsonObject> all = getMessages(sid);
                int size = intOf(p, "size", PAGE);
                int from = (intOf(p, "page", 1) - 1) * size;
                JsonArray list = new JsonArray();
                for (int i = all.size() - 1 - from; i >= 0 && i > all.size() - 1 - from - size; i--) list.add(all.get(i));
                return result(0, page(list, "lastPage", from + size >= all.size()));
            }
            default:
                return null;
        }
    }

    private static String result(int code, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", code == 0 ? "ok" : "no such service account");
        if (data != null) result.add("data", data);
        return result.toString();
    }
}
