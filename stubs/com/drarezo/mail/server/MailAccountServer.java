/* Server replacement for the app-management server's mail endpoints (outside service): the mail server configurations it offers and the mail accounts users record on it. */
package com.drarezo.mail.server;

import com.branoro.other.server.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers HostConfig's calls on 127.0.0.1 ({"code":0,"msg":"ok","data":...}): the configurations
 * put to it, and each user's (access token's) recorded mail accounts. Removing an account that
 * is not recorded fails with code 1.
 */
public class MailAccountServer extends StubServer {
    private final JsonArray configs = new JsonArray();
    private final Map<String, List<String>> accounts = new HashMap<String, List<String>>();

    /** A mail server configuration {name, emailType, storeServer, storePort, ..., default}. */
    public synchronized void putConfig(String config) {
        configs.add(JsonParser.parseString(config));
    }

    /** The accounts the user of the access token recorded, oldest first. */
    public synchronized List<String> getAccounts(String accessToken) {
        List<String> list = accounts.get(String.valueOf(accessToken));
        return list != null ? new ArrayList<String>(list) : new ArrayList<String>();
    }

    @Override
    protected synchronized Object answer(String method, String path, Map<String, String> params, Map<String, String> headers) {
        String user = String.valueOf(headers.get("accesstoken"));
        if (!accounts.containsKey(user)) accounts.put(user, new ArrayList<String>());
        List<String> recorded = accounts.get(user);
        if (path.endsWith("/v5/mail/configs")) return result(0, configs);
        if (path.endsWith("/v5/mail/account/add")) {
            if (!recorded.contains(params.get("email"))) recorded.add(params.get("email"));
            return result(0, JsonNull.INSTANCE);
        }
        if (path.endsWith("/v5/mail/account/delete")) {
            return recorded.remove(params.get("email")) ? result(0, JsonNull.INSTANCE) : result(1, JsonNull.INSTANCE);
        }
        return null;
    }

    private static String result(int code, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", code == 0 ? "ok" : "no such account");
        result.add("data", data);
        return result.toString();
    }
}
