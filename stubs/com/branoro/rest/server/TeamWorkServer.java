/* Server replacement for the team-work (task tracking) server of TeamRestClient (outside service), started by ContactsAndMeServers or alone. */
package com.branoro.rest.server;

import com.branoro.other.server.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the team-work server on 127.0.0.1: opening team work for a group (v5/team/create:
 * the board's info {teamName, createUserId, ...} and its members [{userId, userName}] as JSON, the
 * group's sid and the user's access token) makes the group's board, kept with what was sent; a
 * group that has one keeps it, with the info and members sent last. Answers
 * {"code":0,"msg":"ok","data":{"teamId":...}}.
 */
public class TeamWorkServer extends StubServer {
    private final Map<String, JsonObject> boards = new LinkedHashMap<String, JsonObject>();

    /** The group's board {teamId, info, members}, or null. */
    public synchronized JsonObject getBoard(String sid) {
        return boards.containsKey(sid) ? boards.get(sid).deepCopy() : null;
    }

    /** Starts on the port (0 for any free one) and points the app at it (connect.trackingApi). */
    @Override
    public String start(int port) throws IOException {
        String base = super.start(port);
        System.setProperty("connect.trackingApi", base);
        return base;
    }

    @Override
    protected synchronized Object answer(String method, String path, Map<String, String> params, Map<String, String> headers) {
        if (!path.endsWith("/v5/team/create")) return null;
        String sid = params.get("sid");
        if (sid == null || sid.isEmpty() || params.get("accessToken") == null) {
            return "{\"code\":400,\"msg\":\"sid and access token are required\"}";
        }
        // a body that is no board (a RuntimeException) is answered 500, and nothing is kept
        JsonObject info = JsonParser.parseString(params.get("taskmngInfo")).getAsJsonObject();
        JsonArray members = JsonParser.parseString(params.get("usersInfo")).getAsJsonArray();
        JsonObject board = boards.get(sid);
        if (board == null) {
            board = new JsonObject();
            board.addProperty("teamId", "team-" + (boards.size() + 1));
            boards.put(sid, board);
        }
        board.add("info", info);
        board.add("members", members);
        JsonObject data = new JsonObject();
        data.add("teamId", board.get("teamId"));
        return "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    /** Runs alone on the port (default 18087) until killed. */
    public static void main(String[] args) throws Exception {
        System.out.println("team work " + new TeamWorkServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 18087));
        Thread.currentThread().join();
    }
}
