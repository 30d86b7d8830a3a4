package com.huawei.hwmfoundation.utils;

import android.os.SystemClock;

/**
 * Tells a click that follows the previous one too closely.
 */
public class FastClickJudge {
    private long interval = 500;
    private long lastClickTime;

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * @return true if less than the interval passed since the last click that was let through
     */
    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
