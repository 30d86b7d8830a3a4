// Stands in for the user-centre (MUC) sign-in server that MucRestClient talks to: on 127.0.0.1
// over HTTP it lets any account log in with a password (a plain sign-in stand-in), hands out an
// access token and a token password for later automatic logins, and keeps what it is sent
// (logins, photos, face photos, signatures).
package com.drarezo.muc.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class MucServer {
    /** The answer to an automatic login whose token password is not (or no longer) valid. */
    public static final int PASSWORD_INVALID = 40001;
    /** The answer to a request with an unknown access token. */
    public static final int TOKEN_EXPIRED = 60004;

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokenPasswords = new LinkedHashMap<>();
    private final Map<String, String> accessTokens = new LinkedHashMap<>();
    private final Map<String, String> tokenDevices = new LinkedHashMap<>();
    private final Map<String, String> signatures = new LinkedHashMap<>();
    private final Map<String, byte[]> photos = new LinkedHashMap<>();
    private final Map<String, byte[]> facePhotos = new LinkedHashMap<>();
    private final Set<String> deviceBind = new HashSet<>();
    private final List<String> requests = new ArrayList<>();
    private String base;

    /** Serves the user centre under the path (e.g. "/muc/") of the HTTP server. */
    public void attach(HttpServer http, String path) {
        base = "http://127.0.0.1:" + http.getAddress().getPort() + path;
        http.createContext(path, exchange -> {
            try {
                answer(exchange, exchange.getRequestURI().getPath().substring(path.length()));
            } finally {
                exchange.close();
            }
        });
    }

    /** The requests received as "METHOD path", oldest first. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    public synchronized String getSignature(String uid) {
        return signatures.get(uid);
    }

    /** The face photo the user sent for sign-in by face, or null. */
    public synchronized byte[] getFacePhoto(String uid) {
        return facePhotos.get(uid);
    }

    /** Gives the account a display name and a department before it logs in. */
    public synchronized void putUser(String account, String name, String deptName) {
        users.put(account, user(account, name, deptName));
    }

    /** The account and the device ({account, deviceId}) the access token was handed out to, or null. */
    public synchronized String[] session(String accessToken) {
        String account = accessToken == null ? null : accessTokens.get(accessToken);
        return account == null ? null : new String[]{account, tokenDevices.get(accessToken)};
    }

    /** Whether the account's logins must bind the device first (an administrator's setting). */
    public synchronized void requireDeviceBind(String account, boolean required) {
        if (required) {
            deviceBind.add(account);
        } else {
            deviceBind.remove(account);
        }
    }

    private static JsonObject user(String account, String name, String deptName) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", account);
        user.addProperty("empId", "e-" + account);
        user.addProperty("name", name);
        user.addProperty("employeeNumber", "E" + Math.abs(account.hashCode() % 100000));
        user.addProperty("gender", "1");
        user.addProperty("empstatus", "0");
        JsonObject dept = new JsonObject();
        dept.addProperty("deptId", "all");
        dept.addProperty("deptName", deptName);
        dept.addProperty("positionName", "Staff");
        JsonArray depts = new JsonArray();
        depts.add(dept);
        user.add("userDeptInfoList", depts);
        return user;
    }

    private synchronized void answer(HttpExchange exchange, String route) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + route);
        byte[] body = read(exchange.getRequestBody());
        Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
        String token = exchange.getRequestHeaders().getFirst("accessToken");
        String uid = token != null ? accessTokens.get(token) : null;
        JsonObject result;
        switch (route) {
            case "v1/login":
                result = login(form);
                break;
            case "v1/user/info":
                if (uid == null) {
                    result = error(TOKEN_EXPIRED, "access token expired");
                } else {
                    JsonObject detail = new JsonObject();
                    detail.add("userInfo", users.get(uid));
                    result = ok(detail);
                }
                break;
            case "v1/user/signature":
                if (uid == null) {
                    result = error(TOKEN_EXPIRED, "access token expired");
                } else {
                    signatures.put(uid, form.get("signature"));
                    result = ok(null);
                }
                break;
            case "v1/user/photo":
                if (uid == null) {
                    result = error(TOKEN_EXPIRED, "access token expired");
                } else {
                    photos.put(uid, body);
                    JsonObject photo = new JsonObject();
                    photo.addProperty("url", base + "v1/user/photo/" + uid);
                    result = ok(photo);
                }
                break;
            case "v5/user/facePhoto": {
                // the user's access token comes as a field of the form, the photo as Base64
                String owner = accessTokens.get(form.get("accessToken"));
                byte[] photo;
                try {
                    photo = Base64.getMimeDecoder().decode(form.getOrDefault("img", ""));
                } catch (IllegalArgumentException e) {
                    photo = new byte[0];
                }
                if (owner == null) {
                    result = error(TOKEN_EXPIRED, "access token expired");
                } else if (photo.length == 0) {
                    result = error(40000, "img must be a picture in Base64");
                } else {
                    facePhotos.put(owner, photo);
                    JsonObject face = new JsonObject();
                    face.addProperty("url", base + route + "/" + owner);
                    result = ok(face);
                }
                break;
            }
            case "v1/idm/sso": {
                JsonObject idm = new JsonObject();
                idm.addProperty("siamtgt", UUID.randomUUID().toString());
                result = ok(idm);
                break;
            }
            default:
                Map<String, byte[]> kept = route.startsWith("v1/user/photo/") ? photos : route.startsWith("v5/user/facePhoto/") ? facePhotos : null;
                if (kept != null && kept.containsKey(route.substring(route.lastIndexOf('/') + 1))) {
                    byte[] photo = kept.get(route.substring(route.lastIndexOf('/') + 1));
                    exchange.sendResponseHeaders(200, photo.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(photo);
                    }
                    return;
                }
                exchange.sendResponseHeaders(404, -1);
                return;
        }
        byte[] reply = result.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JsonObject login(Map<String, String> form) {
        String account = form.get("account");
        String password = form.get("password");
        if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
            return error(40000, "account and password are required");
        }
        if ("1".equals(form.get("passwordType")) && !password.equals(tokenPasswords.get(account))) {
            return error(PASSWORD_INVALID, "the saved password is no longer valid");
        }
        JsonObject user = users.get(account);
        if (user == null) {
            user = user(account, account, "All staff");
            users.put(account, user);
        }
        String accessToken = UUID.randomUUID().toString();
        String tokenPwd = UUID.randomUUID().toString();
        accessTokens.put(accessToken, account);
        tokenDevices.put(accessToken, form.get("deviceId"));
        tokenPasswords.put(account, tokenPwd);
        JsonObject info = new JsonObject();
        info.addProperty("accessToken", accessToken);
        info.add("userInfo", user);
        JsonObject tokenPwdInfo = new JsonObject();
        tokenPwdInfo.addProperty("tokenPwd", tokenPwd);
        info.add("tokenPwdInfo", tokenPwdInfo);
        info.addProperty("doDeviceBind", deviceBind.contains(account));
        info.addProperty("signUnlockEnabled", false);
        return ok(info);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.addProperty("msg", "ok");
        if (data != null) {
            result.add("data", data);
        } else {
            result.addProperty("data", true);
        }
        return result;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        return result;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        if (body.contains("=") && !body.startsWith("--")) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (IllegalArgumentException | java.io.UnsupportedEncodingException ignore) {
                    }
                }
            }
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
