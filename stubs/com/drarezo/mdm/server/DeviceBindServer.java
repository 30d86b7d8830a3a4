// Stands in for the device-binding service of the MDM server (POST deviceBind/bind under
// BuildConfigHelper.mdmApi()) on 127.0.0.1: binds the device a user signed in from (the sign-in
// replacement knows it by the request's access token) to that user, keeps the bound device per user
// and answers {"code":0}; a request without a valid access token is refused as expired.
package com.drarezo.mdm.server;

import com.drarezo.muc.server.MucServer;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceBindServer {
    private final MucServer muc;
    private final Map<String, String> bound = new LinkedHashMap<>();

    public DeviceBindServer(MucServer muc) {
        this.muc = muc;
    }

    /** Serves the binding under the path (e.g. "/mdm/") of the HTTP server. */
    public void attach(HttpServer http, String path) {
        http.createContext(path, exchange -> {
            try {
                if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().equals(path + "deviceBind/bind")) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                String[] session = muc.session(exchange.getRequestHeaders().getFirst("accessToken"));
                JsonObject result = new JsonObject();
                if (session == null) {
                    result.addProperty("code", MucServer.TOKEN_EXPIRED);
                    result.addProperty("msg", "access token expired");
                } else {
                    synchronized (this) {
                        bound.put(session[0], session[1]);
                    }
                    result.addProperty("code", 0);
                    result.addProperty("msg", "ok");
                }
                byte[] reply = result.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            } finally {
                exchange.close();
            }
        });
    }

    /** The device id bound to the account, or null. */
    public synchronized String boundDevice(String account) {
        return bound.get(account);
    }
}
