package com.huawei.cloudlink.tup.model;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serial numbers of the requests sent to the native layer; a reply carries the number back.
 */
public class Sno {
    private static final AtomicInteger SNO = new AtomicInteger(1);

    public static int buildSno() {
        return SNO.getAndUpdate(value -> value == Integer.MAX_VALUE ? 1 : value + 1);
    }
}
