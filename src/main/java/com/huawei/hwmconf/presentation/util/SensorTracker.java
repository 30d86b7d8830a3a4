package com.huawei.hwmconf.presentation.util;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import com.huawei.hwmlogger.HCLog;

/**
 * Proximity monitoring of an audio call held at the ear: the screen goes dark while something is
 * near the proximity sensor (a wake lock of that kind), and lights again when it goes away.
 */
public class SensorTracker {
    private static final String TAG = SensorTracker.class.getSimpleName();
    private static final SensorTracker INSTANCE = new SensorTracker();
    private PowerManager.WakeLock proximityLock;

    public static SensorTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void registerSensor(Activity activity) {
        if (activity == null || proximityLock != null) {
            return;
        }
        PowerManager powerManager = (PowerManager) activity.getApplicationContext()
                .getSystemService(Context.POWER_SERVICE);
        if (powerManager == null
                || !powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            HCLog.i(TAG, " proximity wake lock not supported ");
            return;
        }
        proximityLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "hwmconf:proximity");
        proximityLock.acquire();
    }

    public synchronized void unRegisterSensor(Activity activity) {
        if (proximityLock != null) {
            if (proximityLock.isHeld()) {
                proximityLock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY);
            }
            proximityLock = null;
        }
    }
}
