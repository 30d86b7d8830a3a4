package com.huawei.cloudlink.tup.callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keys the replies of the native layer: a reply's key is its command (rsp) and serial number
 * (sno); each key remembers which program sent the request ("native" or a JS program id).
 */
public class CallBackId {
    private static final String NATIVE = "native";

    private static final Map<String, String> programIds = new ConcurrentHashMap<>();

    public static String buildId(int cmd, int sno) {
        return cmd + "_" + sno;
    }

    public static String buildNativeCallbackId(int cmd, int sno) {
        return buildId(cmd, sno);
    }

    public static void buildCallbackId(int type, int reqId, String programId) {
        addCallbackId(buildId(type, reqId), programId);
    }

    public static void addCallbackId(String callbackId, String programId) {
        if (callbackId != null && programId != null) {
            programIds.put(callbackId, programId);
        }
    }

    public static String getProgramId(String callbackId) {
        return callbackId == null ? null : programIds.get(callbackId);
    }

    public static boolean isNativeCallback(String programId) {
        return NATIVE.equals(programId);
    }

    public static void removeCallbackId(String callbackId) {
        if (callbackId != null) {
            programIds.remove(callbackId);
        }
    }
}
