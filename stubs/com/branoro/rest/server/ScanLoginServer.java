/* Server replacement for the PC sign-in-by-scan service (outside service), started by tests. */
package com.branoro.rest.server;

import com.branoro.other.server.StubServer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the PC sign-in-by-scan service: a PC shows a code (uuid, made with newCode);
 * scanning it (request) hands out a token; the token then confirms (login) or cancels the sign-in,
 * which the PC reads with getState: "waiting", "scanned", "confirmed" or "cancelled".
 */
public class ScanLoginServer extends StubServer {
    private final Map<String, String> states = new LinkedHashMap<String, String>();
    private final Map<String, String> tokens = new LinkedHashMap<String, String>();

    /** A new code as a PC shows it. */
    public synchronized String newCode() {
        String uuid = UUID.randomUUID().toString();
        states.put(uuid, "waiting");
        return uuid;
    }

    public synchronized String getState(String uuid) {
        return states.get(uuid);
    }

    private static String error(String msg) {
        return "{\"code\":40400,\"msg\":\"" + msg + "\"}";
    }

    @Override
    protected synchronized Object answer(String method, String path, Map<String, String> params, Map<String, String> headers) {
        String uuid = params.get("uuid");
        if (uuid == null || !states.containsKey(uuid)) return error("unknown code");
        if (path.endsWith("/qrcode/request")) {
            if (!"waiting".equals(states.get(uuid))) return error("code already used");
            String token = UUID.randomUUID().toString();
            tokens.put(uuid, token);
            states.put(uuid, "scanned");
            return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"token\":\"" + token + "\"}}";
        }
        boolean login = path.endsWith("/qrcode/login");
        if (!login && !path.endsWith("/qrcode/cancel")) return null;
        if (!"scanned".equals(states.get(uuid)) || !tokens.get(uuid).equals(params.get("token"))) return error("wrong token");
        states.put(uuid, login ? "confirmed" : "cancelled");
        return "{\"code\":0,\"msg\":\"ok\"}";
    }
}
