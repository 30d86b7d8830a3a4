/* Stand-in for a part of the vendor RTC engine binding (rtc); the native engine is not rebuilt. */
package com.huawei.rtc.internal.network;

import com.huawei.rtc.utils.HRTCLocSystem;

/**
 * Keeps the last access network the engine was told of.
 */
public class NetworkChangeManager {
    private String accessNet = "";

    /**
     * @return true if the access network differs from the last one seen
     */
    boolean update() {
        String now = HRTCLocSystem.getAccessNet();
        boolean changed = !now.equals(accessNet);
        accessNet = now;
        return changed;
    }
}
