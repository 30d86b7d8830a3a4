package com.drarezo.im.api.manager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out the sequence numbers that pair requests with replies (never 0).
 */
public class SqManager {
    private static final SqManager INSTANCE = new SqManager();
    private final AtomicInteger sq = new AtomicInteger();

    public static SqManager get() {
        return INSTANCE;
    }

    public int generateSq() {
        int next = sq.incrementAndGet();
        if (next <= 0) {
            sq.set(1);
            next = 1;
        }
        return next;
    }
}
