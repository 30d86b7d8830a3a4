// Stands in for the IM server the app's IM client (com.drarezo.im) talks to over TCP: a small
// server on 127.0.0.1 that speaks the client's frames (type byte, 4-byte length, payload, CRC16),
// keeps what it is sent (users, messages, groups) in memory and delivers messages to the other
// parties, online at once, else when they next sync. Sign-in is a plain stand-in: any user may log in.
package com.drarezo.im.server;

import com.drarezo.im.api.type.MessageType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ImServer {
    private static final byte JSON = 1;
    private static final byte JSON_ENCRYPT = 2;
    private static final byte HEARTBEAT_REQ = 3;
    private static final byte HEARTBEAT_RSP = 4;
    private static final byte NEGOTIATE_REQ = 5;
    private static final byte NEGOTIATE_RSP = 6;

    private ServerSocket serverSocket;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    /** Every chat message and group notice, oldest first. */
    private final List<JsonObject> history = new ArrayList<>();
    /** What each user missed while away. */
    private final Map<String, List<JsonObject>> offline = new LinkedHashMap<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();
    private final Map<String, Gathering> gatherings = new LinkedHashMap<>();
    private final Map<String, String> names = new LinkedHashMap<>();
    private final Map<String, JsonObject> settings = new LinkedHashMap<>();
    private final List<JsonObject> requests = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    private static class Team {
        JsonObject info;
        final Map<String, String> roles = new LinkedHashMap<>();
    }

    private static class Gathering {
        String groupId;
        final Set<String> accounts = new LinkedHashSet<>();
    }

    private class Connection {
        final Socket socket;
        String username;
        String appKey;

        Connection(Socket socket) {
            this.socket = socket;
        }

        synchronized void write(byte type, byte[] payload) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(frame(type, payload));
            out.flush();
        }

        void send(JsonObject object) {
            try {
                byte[] payload = object.toString().getBytes(StandardCharsets.UTF_8);
                write(JSON, payload);
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignore) {
            }
        }
    }

    /** Starts on the port (0 for any free one); gives the port. */
    public int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Connection connection = new Connection(serverSocket.accept());
                    connections.add(connection);
                    Thread reader = new Thread(() -> serve(connection), "im-server-conn");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "im-server");
        accept.setDaemon(true);
        accept.start();
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignore) {
        }
        for (Connection connection : connections) {
            connection.close();
        }
    }

    /** Every request received ({cid, sid, sq, data}), oldest first. */
    public List<JsonObject> getRequests() {
        return new ArrayList<>(requests);
    }

    /** The stored messages (chat messages and group notices), oldest first. */
    public synchronized List<JsonObject> getHistory() {
        return new ArrayList<>(history);
    }

    /** Names the user's display name (used for messages and groups the server makes). */
    public synchronized void putUserName(String account, String name) {
        names.put(account, name);
    }

    /** Tells a user's clients that another device took over (they stop). */
    public synchronized void kick(String username) {
        JsonObject kick = new JsonObject();
        kick.addProperty("cid", "kick");
        for (Connection connection : connections) {
            if (username.equals(connection.username)) {
                connection.send(kick);
            }
        }
    }

    // ---- frames ----

    static byte[] frame(byte type, byte[] payload) {
        int crc = crc16(payload);
        byte[] frame = new byte[payload.length + 7];
        frame[0] = type;
        frame[1] = (byte) (payload.length >>> 24);
        frame[2] = (byte) (payload.length >>> 16);
        frame[3] = (byte) (payload.length >>> 8);
        frame[4] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        frame[frame.length - 2] = (byte) (crc >> 8);
        frame[frame.length - 1] = (byte) crc;
        return frame;
    }

    /** CRC-16/MODBUS of the payload. */
    static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    private void serve(Connection connection) {
        try {
            DataInputStream in = new DataInputStream(connection.socket.getInputStream());
            while (true) {
                byte type = in.readByte();
                int length = in.readInt();
                byte[] payload = new byte[length];
                in.readFully(payload);
                in.readShort();
                switch (type) {
                    case HEARTBEAT_REQ:
                        connection.write(HEARTBEAT_RSP, new byte[0]);
                        break;
                    case NEGOTIATE_REQ:
                        connection.write(NEGOTIATE_RSP, new byte[]{42});
                        break;
                    case JSON:
                        handle(connection, new JsonParser().parse(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject());
                        break;
                    case JSON_ENCRYPT:
                        handle(connection, new JsonParser().parse(new String(gunzip(aes(Cipher.DECRYPT_MODE, connection.appKey, payload)), StandardCharsets.UTF_8)).getAsJsonObject());
                        break;
                    default:
                        break;
                }
            }
        } catch (EOFException e) {
            connection.close();
        } catch (Exception e) {
            connection.close();
        }
    }

    static byte[] aes(int mode, String appKey, byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(appKey).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(hex.toString().getBytes(StandardCharsets.UTF_8), 16), "AES"));
        return cipher.doFinal(data);
    }

    static byte[] gunzip(byte[] data) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }

    // ---- requests ----

    private void handle(Connection connection, JsonObject request) {
        requests.add(request);
        String cid = str(request, "cid");
        JsonObject data = request.has("data") && request.get("data").isJsonObject() ? request.getAsJsonObject("data") : new JsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("cid", cid);
        reply.addProperty("sid", str(request, "sid"));
        reply.addProperty("sq", request.has("sq") ? request.get("sq").getAsInt() : 0);
        try {
            JsonObject result;
            synchronized (this) {
                result = answer(connection, cid, data);
            }
            reply.add("data", result);
        } catch (ImServerError e) {
            JsonObject err = new JsonObject();
            err.addProperty("code", e.code);
            err.addProperty("msg", e.getMessage());
            reply.add("err", err);
        }
        connection.send(reply);
    }

    private static class ImServerError extends RuntimeException {
        final String code;

        ImServerError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private JsonObject answer(Connection connection, String cid, JsonObject data) {
        if (!"login".equals(cid) && connection.username == null) {
            throw new ImServerError("401", "not logged in");
        }
        String me = connection.username;
        switch (cid) {
            case "login":
                return login(connection, data);
            case "sync": {
                JsonObject result = new JsonObject();
                result.add("msgs", array(offline.remove(me)));
                return result;
            }
            case "setting.get":
                return setting(me);
            case "sendMsg":
                return sendMsg(connection, data.getAsJsonObject("msg"));
            case "roaming":
                return roaming(me, data);
            case "msg.todo":
                return new JsonObject();
            case "team.create":
                return teamCreate(me, data);
            case "team.get":
                return teamGet(me, str(data, "team_id"));
            case "team.list": {
                JsonArray list = new JsonArray();
                for (Team team : teams.values()) {
                    if (team.roles.containsKey(me)) {
                        list.add(team.info);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("teams", list);
                return result;
            }
            case "team.members":
                return teamMembers(team(str(data, "team_id")));
            case "team.update":
                return teamUpdate(me, data);
            case "team.dismiss":
                return teamDismiss(me, str(data, "team_id"));
            case "team.leave":
                return teamLeave(me, str(data, "team_id"));
            case "team.apply":
                return teamApply(me, str(data, "team_id"));
            case "team.apply.answer":
                return teamApplyAnswer(me, data);
            case "team.members.remove":
                return teamRemoveMembers(me, data);
            case "team.managers":
                return teamManagers(me, data);
            case "team.transfer":
                return teamTransfer(me, data);
            case "team.search": {
                JsonArray list = new JsonArray();
                String keyword = str(data, "keyword");
                for (Team team : teams.values()) {
                    if (keyword != null && str(team.info, "name") != null && str(team.info, "name").contains(keyword)) {
                        list.add(team.info);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("teams", list);
                return result;
            }
            case "team.private.create":
                return privateCreate(connection, data);
            case "team.private.apply":
                return privateApply(me, data);
            case "team.dept.list":
                return deptList(me);
            case "team.dept.create":
                return deptCreate(me, str(data, "deptId"));
            default:
                throw new ImServerError("404", "unknown command " + cid);
        }
    }

    private JsonObject login(Connection connection, JsonObject data) {
        String username = str(data, "username");
        if (username == null || username.isEmpty()) {
            throw new ImServerError("1001", "no username");
        }
        connection.username = username;
        connection.appKey = str(data, "appKey");
        JsonObject result = new JsonObject();
        result.addProperty("serverTime", System.currentTimeMillis());
        JsonObject access = new JsonObject();
        for (String key : new String[]{"HAS_IMAGE_ACCESS", "HAS_IMAGE_SAVE_ACCESS", "HAS_FILE_ACCESS", "HAS_GROUP_ACCESS",
                "HAS_GROUP_WITH_DEPART_ACCESS", "HAS_VIDEO_ACCESS", "HAS_MY_PC", "HAS_GROUP_ASSIST", "HAS_IM_TRANSLATE",
                "HAS_SEND_LOCATION_IN_MAP"}) {
            access.addProperty(key, "1");
        }
        access.addProperty("FILE_LIMIT", "100");
        access.addProperty("GROUP_LIMIT", "500");
        result.add("access", access);
        return result;
    }

    private JsonObject setting(String me) {
        JsonObject setting = settings.get(me);
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("timestamp", System.currentTimeMillis());
            setting.add("sn_aid", new JsonArray());
            setting.add("group_aid", new JsonArray());
            setting.addProperty("push_plain", true);
            settings.put(me, setting);
        }
        return setting;
    }

    // ---- messages ----

    private JsonObject stamp(JsonObject msg) {
        long now = System.currentTimeMillis();
        msg.addProperty("mid", "m" + ids.incrementAndGet());
        msg.addProperty("timestamp", now / 1000);
        msg.addProperty("timestamp_u", now);
        return msg;
    }

    private JsonObject sendMsg(Connection connection, JsonObject msg) {
        String me = connection.username;
        msg.addProperty("fId", me);
        if (!msg.has("fApp") || msg.get("fApp").isJsonNull()) {
            msg.addProperty("fApp", connection.appKey);
        }
        if (str(msg, "fName") != null) {
            names.put(me, str(msg, "fName"));
        }
        stamp(msg);
        int type = msg.has("type") ? msg.get("type").getAsInt() : 0;
        MessageType.SubType subType = MessageType.SubType.getSubType(type, msg.has("subType") ? msg.get("subType").getAsInt() : 0);
        String sid = str(msg, "sId");
        Set<String> to = new LinkedHashSet<>();
        if (type == MessageType.MESSAGE_CHAT.getValue()) {
            history.add(msg);
            to.addAll(members(sid));
        } else {
            switch (subType) {
                case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL:
                case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2:
                case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL3:
                    recall(msg);
                    to.addAll(members(sid));
                    break;
                case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_READ:
                    read(me, msg);
                    to.add(str(msg, "toId"));
                    break;
                default:
                    if (str(msg, "toId") != null && !str(msg, "toId").equals(sid)) {
                        to.add(str(msg, "toId"));
                    } else {
                        to.addAll(members(sid));
                    }
                    break;
            }
        }
        deliver(to, msg, connection);
        JsonObject result = new JsonObject();
        result.addProperty("mid", str(msg, "mid"));
        result.add("timestamp", msg.get("timestamp"));
        result.add("timestamp_u", msg.get("timestamp_u"));
        return result;
    }

    /** The accounts of a session: both of a chat, the members of a group, the owner of a fold. */
    private Set<String> members(String sid) {
        Set<String> set = new LinkedHashSet<>();
        if (sid == null) {
            return set;
        }
        if (sid.contains("|")) {
            String[] parts = sid.split("\\|");
            if (Arrays.asList("team", "sn_aid", "group_aid", "group_assistant").contains(parts[0])) {
                set.add(parts[1]);
            } else {
                set.add(parts[0]);
                set.add(parts[1]);
            }
        } else if (teams.containsKey(sid)) {
            set.addAll(teams.get(sid).roles.keySet());
        }
        return set;
    }

    private void recall(JsonObject notice) {
        JsonElement body = parse(notice.get("body"));
        if (body != null && body.isJsonObject() && body.getAsJsonObject().has("mids")) {
            for (JsonElement mid : body.getAsJsonObject().getAsJsonArray("mids")) {
                for (JsonObject msg : history) {
                    if (mid.getAsString().equals(str(msg, "mid"))) {
                        msg.addProperty("msgDeliveryState", 3);
                    }
                }
            }
        }
    }

    private void read(String reader, JsonObject notice) {
        JsonElement body = parse(notice.get("body"));
        if (body != null && body.isJsonObject() && body.getAsJsonObject().has("mids")) {
            for (JsonElement mid : body.getAsJsonObject().getAsJsonArray("mids")) {
                for (JsonObject msg : history) {
                    if (mid.getAsString().equals(str(msg, "mid"))) {
                        JsonArray readIds = msg.has("readIds") && msg.get("readIds").isJsonArray() ? msg.getAsJsonArray("readIds") : new JsonArray();
                        readIds.add(reader);
                        msg.add("readIds", readIds);
                    }
                }
            }
        }
    }

    private static JsonElement parse(JsonElement body) {
        if (body == null || body.isJsonNull()) {
            return null;
        }
        if (body.isJsonPrimitive()) {
            try {
                return new JsonParser().parse(body.getAsString());
            } catch (Exception e) {
                return body;
            }
        }
        return body;
    }

    /** Hands a message to every connection of the accounts but the sending one; keeps it for those away. */
    private void deliver(Set<String> accounts, JsonObject msg, Connection from) {
        JsonObject push = new JsonObject();
        push.addProperty("cid", "msg");
        push.addProperty("sq", 0);
        JsonObject data = new JsonObject();
        JsonArray msgs = new JsonArray();
        msgs.add(msg);
        data.add("msgs", msgs);
        push.add("data", data);
        for (String account : accounts) {
            boolean online = false;
            for (Connection connection : connections) {
                if (account != null && account.equals(connection.username)) {
                    if (connection != from) {
                        connection.send(push);
                    }
                    online = true;
                }
            }
            if (!online && account != null) {
                offline.computeIfAbsent(account, k -> new ArrayList<>()).add(msg);
            }
        }
    }

    private JsonObject roaming(String me, JsonObject data) {
        String sid = str(data, "sId");
        int limit = data.has("limit") ? data.get("limit").getAsInt() : 20;
        Set<Integer> subTypes = new LinkedHashSet<>();
        if (data.has("subTypes")) {
            for (JsonElement e : data.getAsJsonArray("subTypes")) {
                subTypes.add(e.getAsInt());
            }
        }
        if (!members(sid).contains(me)) {
            throw new ImServerError("403", "not a member of " + sid);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject msg : history) {
            if (sid.equals(str(msg, "sId")) && msg.get("type").getAsInt() == 1
                    && (subTypes.isEmpty() || subTypes.contains(msg.get("subType").getAsInt()))) {
                list.add(msg);
            }
        }
        int from = 0;
        int to = list.size();
        if (data.has("begin")) {
            long begin = data.get("begin").getAsLong();
            while (from < list.size() && list.get(from).get("timestamp").getAsLong() < begin) {
                from++;
            }
            to = Math.min(list.size(), from + limit);
        } else if (data.has("beginMid")) {
            from = indexOf(list, str(data, "beginMid"));
            to = Math.min(list.size(), Math.max(from, 0) + limit);
            from = Math.max(from, 0);
        } else if (data.has("endMid")) {
            to = Math.max(indexOf(list, str(data, "endMid")), 0);
            from = Math.max(0, to - limit);
        }
        JsonObject result = new JsonObject();
        result.add("msgs", array(list.subList(from, Math.max(from, to))));
        return result;
    }

    private static int indexOf(List<JsonObject> list, String mid) {
        for (int i = 0; i < list.size(); i++) {
            if (mid != null && mid.equals(str(list.get(i), "mid"))) {
                return i;
            }
        }
        return -1;
    }

    // ---- groups ----

    private Team team(String teamId) {
        Team team = teams.get(teamId);
        if (team == null) {
            throw new ImServerError("20404", "no such group");
        }
        return team;
    }

    private String name(String account) {
        return names.getOrDefault(account, account);
    }

    private JsonObject notice(String sid, MessageType.SubType subType, String from, JsonObject body) {
        JsonObject msg = new JsonObject();
        msg.addProperty("sId", sid);
        msg.addProperty("type", subType.getType().getValue());
        msg.addProperty("subType", subType.getValue());
        msg.addProperty("fId", from);
        msg.addProperty("fName", name(from));
        msg.addProperty("toId", sid);
        msg.addProperty("scene", "team");
        msg.addProperty("body", body.toString());
        return stamp(msg);
    }

    private void refreshCount(Team team) {
        team.info.addProperty("member_num", team.roles.size());
        JsonArray top = new JsonArray();
        for (String account : team.roles.keySet()) {
            if (top.size() < 9) {
                top.add(account);
            }
        }
        team.info.add("topAccount", top);
    }

    private void membersAdded(Team team, String from, List<String> added) {
        refreshCount(team);
        JsonObject body = new JsonObject();
        JsonArray fromArr = new JsonArray();
        JsonArray nicks = new JsonArray();
        for (String account : added) {
            fromArr.add(account);
            nicks.add(name(account));
        }
        String teamId = str(team.info, "team_id");
        body.add("fromArr", fromArr);
        body.add("nick_in_teamArr", nicks);
        body.addProperty("team_id", teamId);
        body.addProperty("teamname", str(team.info, "name"));
        body.add("topAccount", team.info.get("topAccount"));
        JsonObject notice = notice(teamId, MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MEMBER_ADDED, from, body);
        history.add(notice);
        for (String account : added) {
            if (!account.equals(from)) {
                deliver(set(account), notice(teamId, MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_P2P_JOINED, from, team.info), null);
            }
        }
        deliver(new LinkedHashSet<>(team.roles.keySet()), notice, null);
    }

    private static Set<String> set(String... accounts) {
        return new LinkedHashSet<>(Arrays.asList(accounts));
    }

    private Team newTeam(String owner, String name, String headinfo, int businessType) {
        Team team = new Team();
        String teamId = String.valueOf(ids.incrementAndGet());
        team.info = new JsonObject();
        team.info.addProperty("team_id", teamId);
        team.info.addProperty("name", name);
        team.info.addProperty("owner", owner);
        team.info.addProperty("join_mode", "noVerify");
        team.info.addProperty("enable_member_invite", true);
        team.info.addProperty("headinfo", headinfo);
        team.info.addProperty("business_type", businessType);
        team.roles.put(owner, "1");
        teams.put(teamId, team);
        return team;
    }

    private JsonObject teamResult(Team team) {
        JsonObject result = new JsonObject();
        result.add("team", team.info);
        return result;
    }

    private JsonObject teamCreate(String me, JsonObject data) {
        Team team = newTeam(me, str(data, "name"), str(data, "headinfo"), 0);
        List<String> added = new ArrayList<>();
        added.add(me);
        if (data.has("accounts")) {
            for (JsonElement e : data.getAsJsonArray("accounts")) {
                if (!team.roles.containsKey(e.getAsString())) {
                    team.roles.put(e.getAsString(), "3");
                    added.add(e.getAsString());
                }
            }
        }
        membersAdded(team, me, added);
        return teamResult(team);
    }

    private JsonObject teamGet(String me, String teamId) {
        Team team = team(teamId);
        JsonObject result = teamResult(team);
        result.addProperty("member", team.roles.containsKey(me));
        return result;
    }

    private JsonObject teamMembers(Team team) {
        JsonArray members = new JsonArray();
        for (Map.Entry<String, String> entry : team.roles.entrySet()) {
            JsonObject member = new JsonObject();
            member.addProperty("team_id", str(team.info, "team_id"));
            member.addProperty("account", entry.getKey());
            member.addProperty("nick_in_team", name(entry.getKey()));
            member.addProperty("role", entry.getValue());
            members.add(member);
        }
        JsonObject result = new JsonObject();
        result.add("members", members);
        return result;
    }

    private JsonObject teamUpdate(String me, JsonObject data) {
        Team team = team(str(data, "team_id"));
        String role = team.roles.get(me);
        if (!"1".equals(role) && !"2".equals(role)) {
            throw new ImServerError("20403", "only the owner or a manager may change the group");
        }
        for (String key : new String[]{"name", "join_mode", "enable_member_invite", "headinfo", "client_custom"}) {
            if (data.has(key)) {
                team.info.add(key, data.get(key));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("teaminfo", team.info.toString());
        JsonObject notice = notice(str(team.info, "team_id"), MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_INFO_CHANGED, me, body);
        deliver(new LinkedHashSet<>(team.roles.keySet()), notice, null);
        return teamResult(team);
    }

    private JsonObject teamDismiss(String me, String teamId) {
        Team team = team(teamId);
        if (!"1".equals(team.roles.get(me))) {
            throw new ImServerError("20403", "only the owner may dismiss the group");
        }
        JsonObject body = new JsonObject();
        body.addProperty("from", me);
        body.addProperty("team_id", teamId);
        body.addProperty("teamname", str(team.info, "name"));
        teams.remove(teamId);
        deliver(new LinkedHashSet<>(team.roles.keySet()), notice(teamId, MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_DISMISSED, me, body), null);
        return new JsonObject();
    }

    private JsonObject teamLeave(String me, String teamId) {
        Team team = team(teamId);
        if ("1".equals(team.roles.get(me))) {
            throw new ImServerError("20403", "the owner may not leave the group");
        }
        Set<String> to = new LinkedHashSet<>(team.roles.keySet());
        team.roles.remove(me);
        refreshCount(team);
        JsonObject body = new JsonObject();
        body.addProperty("from", me);
        body.addProperty("team_id", teamId);
        body.addProperty("teamname", str(team.info, "name"));
        body.addProperty("nick_in_team", name(me));
        body.add("topAccount", team.info.get("topAccount"));
        JsonObject notice = notice(teamId, MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MEMBER_REMOVED, me, body);
        history.add(notice);
        deliver(to, notice, null);
        return new JsonObject();
    }

    private JsonObject teamApply(String me, String teamId) {
        Team team = team(teamId);
        String mode = str(team.info, "join_mode");
        if ("rejectAll".equals(mode)) {
            throw new ImServerError("20405", "the group takes no one");
        }
        if ("needVerify".equals(mode)) {
            JsonObject body = new JsonObject();
            body.addProperty("team_id", teamId);
            body.addProperty("from", me);
            body.addProperty("teamname", str(team.info, "name"));
            // a request to join lands in the owner's group notices session ("team|owner")
            String owner = str(team.info, "owner");
            JsonObject request = notice(teamId, MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MEMBER_APPLY_INVITE, me, body);
            request.addProperty("sId", "team|" + owner);
            deliver(set(owner), request, null);
        } else if (!team.roles.containsKey(me)) {
            team.roles.put(me, "3");
            List<String> added = new ArrayList<>();
            added.add(me);
            membersAdded(team, me, added);
            // the one who joined is told, as those added by others are
            deliver(set(me), notice(teamId, MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_P2P_JOINED, me, team.info), null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("team_id", teamId);
        return result;
    }

    private Team ownedTeam(String me, JsonObject data, boolean managerToo) {
        Team team = team(str(data, "team_id"));
        String role = team.roles.get(me);
        if (!"1".equals(role) && !(managerToo && "2".equals(role))) {
            throw new ImServerError("20403", managerToo ? "only the owner or a manager may do this" : "only the owner may do this");
        }
        return team;
    }

    private static List<String> accounts(JsonObject data) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            list.add(e.getAsString());
        }
        return list;
    }

    private JsonObject teamApplyAnswer(String me, JsonObject data) {
        Team team = ownedTeam(me, data, false);
        String account = str(data, "account");
        if (data.get("pass").getAsBoolean() && !team.roles.containsKey(account)) {
            team.roles.put(account, "3");
            List<String> added = new ArrayList<>();
            added.add(account);
            membersAdded(team, me, added);
        }
        return teamResult(team);
    }

    private JsonObject teamRemoveMembers(String me, JsonObject data) {
        Team team = ownedTeam(me, data, true);
        String teamId = str(team.info, "team_id");
        for (String account : accounts(data)) {
            if ("1".equals(team.roles.get(account)) || account.equals(me)) {
                continue;
            }
            Set<String> to = new LinkedHashSet<>(team.roles.keySet());
            team.roles.remove(account);
            refreshCount(team);
            JsonObject body = new JsonObject();
            body.addProperty("from", account);
            body.addProperty("team_id", teamId);
            body.addProperty("nick_in_team", name(account));
            body.add("topAccount", team.info.get("topAccount"));
            JsonObject notice = notice(teamId, MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MEMBER_REMOVED, me, body);
            history.add(notice);
            deliver(to, notice, null);
        }
        return teamResult(team);
    }

    private JsonObject teamManagers(String me, JsonObject data) {
        Team team = ownedTeam(me, data, false);
        boolean manager = data.get("manager").getAsBoolean();
        for (String account : accounts(data)) {
            if (team.roles.containsKey(account) && !"1".equals(team.roles.get(account))) {
                team.roles.put(account, manager ? "2" : "3");
            }
        }
        return teamResult(team);
    }

    private JsonObject teamTransfer(String me, JsonObject data) {
        Team team = ownedTeam(me, data, false);
        String account = str(data, "account");
        if (!team.roles.containsKey(account)) {
            throw new ImServerError("20404", "not a member of the group");
        }
        team.roles.put(me, "3");
        team.roles.put(account, "1");
        team.info.addProperty("owner", account);
        JsonObject body = new JsonObject();
        body.addProperty("teaminfo", team.info.toString());
        deliver(new LinkedHashSet<>(team.roles.keySet()), notice(str(team.info, "team_id"), MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_INFO_CHANGED, me, body), null);
        return teamResult(team);
    }

    private JsonObject privateCreate(Connection connection, JsonObject data) {
        String code = str(data, "code");
        Gathering gathering = gatherings.get(code);
        if (gathering == null) {
            gathering = new Gathering();
            gathering.groupId = "p" + ids.incrementAndGet();
            gatherings.put(code, gathering);
        }
        JsonObject body = new JsonObject();
        body.addProperty("id", code);
        body.addProperty("account", connection.username);
        body.addProperty("app_key", connection.appKey);
        deliver(new LinkedHashSet<>(gathering.accounts), notice(gathering.groupId, MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_PRIVATE_GROUP, connection.username, body), null);
        gathering.accounts.add(connection.username);
        JsonObject result = new JsonObject();
        result.addProperty("group_id", gathering.groupId);
        JsonArray accounts = new JsonArray();
        for (String account : gathering.accounts) {
            accounts.add(account);
        }
        result.add("account", accounts);
        return result;
    }

    private JsonObject privateApply(String me, JsonObject data) {
        Gathering gathering = gatherings.get(str(data, "code"));
        if (gathering == null || !gathering.groupId.equals(str(data, "group_id"))) {
            throw new ImServerError("19200", "no such face-to-face group");
        }
        Team team = teams.get(gathering.groupId);
        if (team == null) {
            team = newTeam(me, String.join(",", gathering.accounts), null, 0);
            teams.remove(str(team.info, "team_id"));
            team.info.addProperty("team_id", gathering.groupId);
            teams.put(gathering.groupId, team);
        }
        List<String> added = new ArrayList<>();
        for (String account : gathering.accounts) {
            if (!team.roles.containsKey(account)) {
                team.roles.put(account, "3");
            }
        }
        added.add(me);
        membersAdded(team, me, added);
        return teamResult(team);
    }

    /** Every user the server has seen belongs to one department, "all". */
    private JsonObject deptList(String me) {
        JsonObject group = new JsonObject();
        group.addProperty("deptId", "all");
        group.addProperty("deptName", "All staff");
        for (Team team : teams.values()) {
            if (team.info.get("business_type").getAsInt() == 1) {
                group.addProperty("groupId", str(team.info, "team_id"));
            }
        }
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject result = new JsonObject();
        result.add("groups", groups);
        return result;
    }

    private JsonObject deptCreate(String me, String deptId) {
        for (Team team : teams.values()) {
            if (team.info.get("business_type").getAsInt() == 1) {
                throw new ImServerError("20409", "the department has a group already");
            }
        }
        Team team = newTeam(me, "All staff", null, 1);
        List<String> added = new ArrayList<>();
        added.add(me);
        for (Connection connection : connections) {
            if (connection.username != null && !team.roles.containsKey(connection.username)) {
                team.roles.put(connection.username, "3");
                added.add(connection.username);
            }
        }
        membersAdded(team, me, added);
        return teamResult(team);
    }

    // ---- helpers ----

    private static String str(JsonObject object, String key) {
        JsonElement e = object != null ? object.get(key) : null;
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        if (list != null) {
            for (JsonObject object : list) {
                array.add(object);
            }
        }
        return array;
    }
}
