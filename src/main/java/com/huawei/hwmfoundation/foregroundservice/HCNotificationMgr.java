package com.huawei.hwmfoundation.foregroundservice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Creates the two notification channels of the meeting: one for meetings and calls (high
 * importance), one for the rest.
 */
public class HCNotificationMgr {
    private HCNotificationMgr() {
    }

    public static void init(Context context, String meetingChannelName, String normalChannelName,
                            String meetingChannelId, String normalChannelId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        manager.createNotificationChannel(new NotificationChannel(meetingChannelId, meetingChannelName,
                NotificationManager.IMPORTANCE_HIGH));
        manager.createNotificationChannel(new NotificationChannel(normalChannelId, normalChannelName,
                NotificationManager.IMPORTANCE_DEFAULT));
    }
}
