package com.huawei.hwmfoundation.utils.throttle;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops an event that repeats the same key within the throttle window.
 */
public class ThrottleUtil {
    private static final long INTERVAL_MS = 1000;

    private static final Map<String, Long> LAST_TIMES = new HashMap<>();

    private ThrottleUtil() {
    }

    /**
     * @return true if the same key came less than the window ago (the event is to be dropped)
     */
    public static synchronized boolean isInvalideEvent(String key) {
        long now = android.os.SystemClock.elapsedRealtime();
        Long last = LAST_TIMES.get(key);
        if (last != null && now - last < INTERVAL_MS) {
            return true;
        }
        LAST_TIMES.put(key, now);
        return false;
    }
}
