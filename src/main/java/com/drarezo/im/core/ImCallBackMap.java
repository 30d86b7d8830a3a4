package com.drarezo.im.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Callbacks of requests sent without waiting, by sequence number; each is called once.
 */
public class ImCallBackMap {
    private static final Map<Integer, ImCallBack> MAP = new ConcurrentHashMap<>();

    public static void put(int sq, ImCallBack callBack) {
        MAP.put(sq, callBack);
    }

    static ImCallBack remove(int sq) {
        return MAP.remove(sq);
    }

    public static void clear() {
        MAP.clear();
    }
}
