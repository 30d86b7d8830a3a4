/* Server replacement for the mobile-operations (MOP) server (outside service), started by tests. */
package com.drarezo.mop.server;

import com.branoro.other.server.StubServer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the MOP server: keeps, for each employee, the device signed in now (a login
 * report sets it, a logout report clears it) and answers {"code":0}.
 */
public class MopServer extends StubServer {
    private final Map<String, String> devices = new LinkedHashMap<String, String>();

    /** The device each employee is signed in on. */
    public synchronized Map<String, String> getDevices() {
        return new LinkedHashMap<String, String>(devices);
    }

    @Override
    protected synchronized Object answer(String method, String path, Map<String, String> params, Map<String, String> headers) {
        String empId = params.get("empId");
        if (path.endsWith("/v5/device/login") && empId != null) {
            devices.put(empId, params.get("deviceId"));
        } else if (path.endsWith("/v5/device/logout") && empId != null) {
            devices.remove(empId);
        } else {
            return null;
        }
        return "{\"code\":0,\"msg\":\"ok\"}";
    }
}
