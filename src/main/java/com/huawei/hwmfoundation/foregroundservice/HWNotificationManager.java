/*
 * Builds the ongoing notification for the meeting's foreground service once and caches it.
 * HCFgService.init must call init first to set the context, title and channel id, and until then
 * getNotification returns null. release drops the cached notification, so the next getNotification
 * builds a new one with the current title and channel.
 */
package com.huawei.hwmfoundation.foregroundservice;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Builds the notification that keeps the meeting's foreground service alive; tapping it brings
 * the app back.
 */
public class HWNotificationManager {
    /**
     * Starts at a default and is overwritten by init with the meeting channel id. It is read only
     * when the notification is built, so a change after the first build has no effect until
     * release.
     */
    public static String NOTIFICATION_CHANNEL_MEETING = "cloudlink_channelId";

    private static final HWNotificationManager INSTANCE = new HWNotificationManager();

    private Context context;
    private String title;
    private Notification notification;

    public static HWNotificationManager getInstance() {
        return INSTANCE;
    }

    void init(Context context, String title, String channelId) {
        // The application context is kept, so the singleton never holds an activity.
        this.context = context.getApplicationContext();
        this.title = title;
        NOTIFICATION_CHANNEL_MEETING = channelId;
    }

    /**
     * @return the notification, built on first use; null before HCFgService.init
     */
    public synchronized Notification getNotification() {
        if (notification == null && context != null) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Notification.Builder builder = new Notification.Builder(context, NOTIFICATION_CHANNEL_MEETING)
                    .setContentTitle(title)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setOngoing(true);
            if (launch != null) {
                builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
            }
            notification = builder.build();
        }
        return notification;
    }

    public synchronized void release() {
        notification = null;
    }
}
