package com.huawei.hwmconf.presentation.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.foregroundservice.HWNotificationManager;
import com.huawei.hwmfoundation.foregroundservice.service.HWForegroundService;
import com.huawei.hwmlogger.HCLog;

/**
 * Keeps the meeting's foreground service (with its ongoing notification) running while a call or
 * meeting lasts.
 */
public class ForegroundServiceUtil {
    private static final String TAG = ForegroundServiceUtil.class.getSimpleName();

    private ForegroundServiceUtil() {
    }

    public static void startForegroundService(Context context) {
        Intent intent = new Intent(context, HWForegroundService.class);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (IllegalStateException | SecurityException e) {
            HCLog.e(TAG, " startForegroundService failed: " + e);
        }
    }

    /**
     * Stops the service; releaseNotification also drops the notification built for it.
     */
    public static void stopForegroundService(Context context, boolean releaseNotification) {
        context.stopService(new Intent(context, HWForegroundService.class));
        if (releaseNotification) {
            HWNotificationManager.getInstance().release();
        }
    }

    /**
     * Starts the service again with a freshly built notification (its text changed).
     */
    public static void restartForegroundService(Context context) {
        stopForegroundService(context, true);
        startForegroundService(context);
    }

    /**
     * Whether the meeting's notification channel may show notifications.
     */
    public static boolean callNotificationEnable() {
        NotificationManager manager =
                (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || !manager.areNotificationsEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        NotificationChannel channel = manager.getNotificationChannel(HWNotificationManager.NOTIFICATION_CHANNEL_MEETING);
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
