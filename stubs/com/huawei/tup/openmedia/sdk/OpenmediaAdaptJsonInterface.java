/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia.sdk;

import com.google.gson.Gson;
import com.huawei.tup.TUPInterfaceService;

/**
 * The JSON command channel to the media SDK: its Gson and its service.
 */
public class OpenmediaAdaptJsonInterface {
    private static OpenmediaAdaptJsonInterface ins;

    private final TUPInterfaceService ifService;
    private final Gson ifGson = new Gson();

    private OpenmediaAdaptJsonInterface(TUPInterfaceService service) {
        ifService = service;
    }

    public static synchronized OpenmediaAdaptJsonInterface getIns(TUPInterfaceService service) {
        if (ins == null) {
            ins = new OpenmediaAdaptJsonInterface(service);
        }
        return ins;
    }

    public Gson getIfGson() {
        return ifGson;
    }

    public TUPInterfaceService getIfService() {
        return ifService;
    }
}
