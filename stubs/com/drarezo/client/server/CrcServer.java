package com.drarezo.client.server;

import com.branoro.other.server.StubServer;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the CRC code service (CrcRestClient, GET crc/code): a short-lived code that tells
 * partner apps who the signed-in user is. It keeps the code it gave each user of an app key and
 * gives the same one until it is older than the lifetime, then a new one. A request without the
 * user, the app key or the access token header is refused with code 401.
 */
public class CrcServer extends StubServer {
    private final long lifetimeMillis;
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> issued = new HashMap<>();

    public CrcServer(long lifetimeMillis) {
        this.lifetimeMillis = lifetimeMillis;
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params, Map<String, String> headers) {
        if (!path.endsWith("/crc/code")) return null;
        JsonObject reply = new JsonObject();
        String uid = params.get("uid");
        String appKey = params.get("appKey");
        if (isEmpty(uid) || isEmpty(appKey) || isEmpty(headers.get("accesstoken"))) {
            reply.addProperty("code", 401);
            reply.addProperty("msg", "not signed in");
            return reply;
        }
        String key = appKey + "/" + uid;
        long now = System.currentTimeMillis();
        Long at = issued.get(key);
        if (at == null || now - at >= lifetimeMillis) {
            codes.put(key, String.format("%06d", random.nextInt(1000000)));
            issued.put(key, now);
        }
        reply.addProperty("code", 0);
        reply.addProperty("data", codes.get(key));
        return reply;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
