// Stands in for the contacts (organisation) server and the favourites service the app talks to:
// an HTTP server on 127.0.0.1 (JDK HttpServer) that keeps the departments, people, contact groups,
// states and favourites it is sent (admin calls or putDept/putUser) and answers from them.
package com.drarezo.contacts.server;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactsServer {
    static final int FAVORITE_PAGE = 20;

    private final Map<String, JsonObject> depts = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> favorites = new LinkedHashMap<>();
    private final Map<String, String> signs = new LinkedHashMap<>();
    private final List<String> accessList = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    public HttpServer http;
    private int nextId = 1;

    /** Serves the contacts API under contactsPath, and the favourites and the user's own signature under favoritesPath (e.g. "/imm/"). */
    public void attach(HttpServer http, String contactsPath, String favoritesPath) {
        http.createContext(contactsPath, exchange -> serve(exchange, contactsPath));
        http.createContext(favoritesPath + "v5/favorite/", exchange -> serve(exchange, favoritesPath));
        http.createContext(favoritesPath + "v5/user/sign", exchange -> serve(exchange, favoritesPath));
    }

    /**
     * Starts on its own port (0 for any free one) and points the app at it through the system
     * properties BuildConfigHelper reads (connect.contactsApi, connect.immApi); gives the address.
     */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        attach(http, "/contacts/", "/imm/");
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty("connect.contactsApi", base + "/contacts/");
        System.setProperty("connect.immApi", base + "/imm/");
        return base;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** The requests received as "METHOD path", oldest first. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    /** A department under the parent (null for a top one). */
    public synchronized void putDept(String deptId, String parentId, String name) {
        JsonObject dept = new JsonObject();
        dept.addProperty("deptId", deptId);
        dept.addProperty("parentId", parentId);
        dept.addProperty("name", name);
        depts.put(deptId, dept);
    }

    /** A person of the department (fields as the app's OrganizationUser names them). */
    public synchronized JsonObject putUser(String uid, String name, String deptId, String mobile) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("appkey", "connect-local-app-key");
        user.addProperty("cn", name);
        user.addProperty("empId", "e-" + uid);
        user.addProperty("mobile", mobile);
        user.addProperty("mail", uid + "@example.com");
        user.addProperty("deptId", deptId);
        JsonObject dept = depts.get(deptId);
        if (dept != null) user.addProperty("departmentname", dept.get("name").getAsString());
        user.addProperty("positionname", "Staff");
        users.put(uid, user);
        return user;
    }

    public synchronized String getSign(String uid) {
        return signs.get(uid);
    }

    /** The contact groups of the user with their members' uids. */
    public synchronized List<String> getContacts(String uid) {
        List<String> out = new ArrayList<>();
        for (JsonObject group : groupsOf(uid)) {
            for (JsonElement member : group.getAsJsonArray("contactUserMaps")) out.add(member.getAsJsonObject().get("uid").getAsString());
        }
        return out;
    }

    /** Keeps a favourite of the user: the message (JSON), the chat it came from and its sender. */
    public synchronized String putFavorite(String uid, String content, String sourceName, String senderUid) {
        JsonObject message = JsonParser.parseString(content).getAsJsonObject();
        JsonObject info = new JsonObject();
        for (String key : new String[]{"fName", "sId", "type", "subType", "body"}) {
            if (message.has(key)) info.add(key, message.get(key));
        }
        JsonObject favorite = new JsonObject();
        String id = "fav" + nextId++;
        favorite.addProperty("id", id);
        favorite.addProperty("content", content);
        favorite.add("contentInfo", info);
        favorite.addProperty("sourceName", sourceName);
        favorite.addProperty("mip", senderUid);
        favorite.addProperty("favoriteTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        favorites.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, favorite);
        return id;
    }

    private void serve(HttpExchange exchange, String path) throws IOException {
        try {
            JsonObject result = answer(exchange, exchange.getRequestURI().getPath().substring(path.length()));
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

    private synchronized JsonObject answer(HttpExchange exchange, String route) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + route);
        Map<String, List<String>> p = params(exchange.getRequestURI().getRawQuery());
        p.putAll(params(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String me = exchange.getRequestHeaders().getFirst("uid");
        String fields = exchange.getRequestHeaders().getFirst("fields");
        switch (route) {
            case "v5/user": {
                JsonObject user = users.get(one(p, "uid"));
                return user == null ? error(404, "no such person") : ok(fields(user, fields));
            }
            case "v5/user/byEmpId":
                for (JsonObject user : users.values()) {
                    if (one(p, "empId").equals(user.get("empId").getAsString()) || one(p, "empId").equals(user.get("uid").getAsString())) {
                        return ok(fields(user, fields));
                    }
                }
                return error(404, "no such person");
            case "v5/users": {
                JsonArray list = new JsonArray();
                for (String uid : all(p, "uids")) if (users.containsKey(uid)) list.add(fields(users.get(uid), fields));
                return ok(list);
            }
            case "v5/user/search": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject user : users.values()) {
                    if (matches(user, one(p, "keyword"), "cn", "en", "uid", "mobile")) found.add(fields(user, fields));
                }
                return ok(page(found, p));
            }
            case "v5/dept/search": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject dept : depts.values()) if (matches(dept, one(p, "keyword"), "name")) found.add(withCount(dept));
                return ok(page(found, p));
            }
            case "v5/dept/path": {
                List<JsonObject> path = new ArrayList<>();
                for (JsonObject dept = depts.get(one(p, "deptId")); dept != null; dept = parentOf(dept)) path.add(0, withCount(dept));
                JsonArray list = new JsonArray();
                for (JsonObject dept : path) list.add(dept);
                return ok(list);
            }
            case "v5/dept/children": {
                String deptId = one(p, "deptId");
                JsonObject children = new JsonObject();
                JsonArray subs = new JsonArray();
                for (JsonObject dept : depts.values()) {
                    String parent = dept.has("parentId") && !dept.get("parentId").isJsonNull() ? dept.get("parentId").getAsString() : "";
                    if (parent.equals(deptId)) subs.add(withCount(dept));
                }
                children.add("depts", subs);
                JsonArray people = new JsonArray();
                if (!"true".equals(one(p, "onlyDept"))) {
                    for (JsonObject user : users.values()) if (deptId.equals(text(user, "deptId"))) people.add(fields(user, fields));
                }
                children.add("users", people);
                return ok(children);
            }
            case "v5/contacts/groups": {
                JsonArray list = new JsonArray();
                for (JsonObject group : groupsOf(me)) {
                    JsonObject copy = group.deepCopy();
                    for (JsonElement member : copy.getAsJsonArray("contactUserMaps")) {
                        JsonObject user = users.get(member.getAsJsonObject().get("uid").getAsString());
                        if (user != null) member.getAsJsonObject().add("user", fields(user, fields));
                    }
                    list.add(copy);
                }
                return ok(list);
            }
            case "v5/contacts/group/add": {
                JsonObject group = group(one(p, "name"));
                groupsOf(one(p, "uid")).add(group);
                return ok(group.get("groupId"));
            }
            case "v5/contacts/group/remove":
                for (List<JsonObject> list : groups.values()) list.removeIf(g -> g.get("groupId").getAsString().equals(one(p, "groupId")));
                return ok(null);
            case "v5/contacts/add": {
                String contact = one(p, "contactUid");
                if (!users.containsKey(contact)) return error(404, "no such person");
                if (getContacts(one(p, "uid")).contains(contact)) return error(409, "already a contact");
                List<JsonObject> mine = groupsOf(one(p, "uid"));
                JsonObject target = null;
                for (JsonObject group : mine) if (group.get("groupId").getAsString().equals(one(p, "groupId"))) target = group;
                if (target == null) {
                    if (mine.isEmpty()) mine.add(group("My contacts"));
                    target = mine.get(0);
                }
                JsonObject member = new JsonObject();
                member.addProperty("uid", contact);
                member.addProperty("appKey", one(p, "contactAppKey"));
                target.getAsJsonArray("contactUserMaps").add(member);
                return ok(null);
            }
            case "v5/contacts/remove": {
                boolean removed = false;
                for (JsonObject group : groupsOf(one(p, "uid"))) {
                    JsonArray members = group.getAsJsonArray("contactUserMaps");
                    for (int i = members.size() - 1; i >= 0; i--) {
                        if (members.get(i).getAsJsonObject().get("uid").getAsString().equals(one(p, "contactUid"))) {
                            members.remove(i);
                            removed = true;
                        }
                    }
                }
                return removed ? ok(null) : error(404, "not a contact");
            }
            case "v5/user/ext": {
                JsonObject ext = new JsonObject();
                ext.addProperty("sign", signs.get(one(p, "uid")));
                return ok(ext);
            }
            case "v5/user/ext/sign":
            case "v5/user/sign":
                signs.put(one(p, "uid"), one(p, "sign"));
                return ok(null);
            case "v5/access/list": {
                JsonArray list = new JsonArray();
                for (String uid : accessList) list.add(uid);
                return ok(list);
            }
            case "v5/access/detail": {
                JsonObject detail = new JsonObject();
                for (JsonObject user : users.values()) {
                    if (one(p, "empId").equals(text(user, "empId")) && user.has("phoneArea")) detail.add("phoneArea", user.get("phoneArea"));
                }
                return ok(detail);
            }
            case "v5/favorite/list": {
                List<JsonObject> mine = favorites.getOrDefault(me, Collections.emptyList());
                int start = 0;
                String lastId = one(p, "lastId");
                for (int i = 0; i < mine.size() && !lastId.isEmpty(); i++) if (mine.get(i).get("id").getAsString().equals(lastId)) start = i + 1;
                JsonArray list = new JsonArray();
                for (int i = start; i < Math.min(mine.size(), start + FAVORITE_PAGE); i++) list.add(mine.get(i));
                JsonObject result = new JsonObject();
                result.add("list", list);
                result.addProperty("hasNextPage", start + FAVORITE_PAGE < mine.size());
                return ok(result);
            }
            case "v5/favorite/add":
                return ok(new com.google.gson.JsonPrimitive(putFavorite(me, one(p, "content"), one(p, "sourceName"), one(p, "mip"))));
            case "v5/favorite/delete": {
                JsonArray deleted = new JsonArray();
                List<String> ids = all(p, "ids");
                List<JsonObject> mine = favorites.getOrDefault(me, new ArrayList<>());
                for (int i = mine.size() - 1; i >= 0; i--) {
                    if (ids.contains(mine.get(i).get("id").getAsString())) deleted.add(mine.remove(i).get("id"));
                }
                return ok(deleted);
            }
            default:
                return null;
        }
    }

    private List<JsonObject> groupsOf(String uid) {
        return groups.computeIfAbsent(uid == null ? "" : uid, k -> new ArrayList<>());
    }

    private JsonObject group(String name) {
        JsonObject group = new JsonObject();
        group.addProperty("groupId", String.valueOf(nextId++));
        group.addProperty("name", name);
        group.add("contactUserMaps", new JsonArray());
        return group;
    }

    private JsonObject parentOf(JsonObject dept) {
        String parent = text(dept, "parentId");
        return parent.isEmpty() ? null : depts.get(parent);
    }

    private JsonObject withCount(JsonObject dept) {
        int count = 0;
        for (JsonObject user : users.values()) if (text(dept, "deptId").equals(text(user, "deptId"))) count++;
        JsonObject copy = dept.deepCopy();
        copy.addProperty("userCount", count);
        return copy;
    }

    /** The person with only the asked fields ("fields" header; "*" or none for all). */
    private static JsonObject fields(JsonObject user, String fields) {
        if (fields == null || fields.isEmpty() || "*".equals(fields)) return user.deepCopy();
        List<String> keep = new ArrayList<>(Arrays.asList(fields.split(",")));
        keep.addAll(Arrays.asList("uid", "appkey", "deptId"));
        JsonObject out = new JsonObject();
        for (String key : keep) if (user.has(key)) out.add(key, user.get(key));
        return out;
    }

    private static boolean matches(JsonObject item, String keyword, String... keys) {
        if (keyword.isEmpty()) return false;
        for (String key : keys) {
            if (text(item, key).toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    private static JsonArray page(List<JsonObject> items, Map<String, List<String>> p) {
        int offset = one(p, "offset").isEmpty() ? 0 : Integer.parseInt(one(p, "offset"));
        int limit = one(p, "limit").isEmpty() ? items.size() : Integer.parseInt(one(p, "limit"));
        JsonArray out = new JsonArray();
        for (int i = offset; i < Math.min(items.size(), offset + limit); i++) out.add(items.get(i));
        return out;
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
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
            map.computeIfAbsent(key, k -> new ArrayList<>()).add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Runs alone on the port (default 18085) with a small organisation, until killed. */
    public static void main(String[] args) throws Exception {
        ContactsServer server = new ContactsServer();
        server.putDept("all", null, "All staff");
        server.putDept("sales", "all", "Sales");
        server.putUser("demo", "Demo User", "sales", "13800000000");
        System.out.println("contacts " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 18085) + "/contacts/");
        Thread.currentThread().join();
    }
}
