/*
 * Static helpers that test a list for emptiness with null counted as empty, and that find or
 * delete notification channels by id on a NotificationManager.
 */
package com.huawei.hwmfoundation.foregroundservice.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.huawei.hwmlogger.HCLog;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class Utils {
    private static final String TAG = "Utils";

    public static boolean isEmpty(List list) {
        // Treating null as empty spares callers a separate null check.
        return list == null || list.size() == 0;
    }


    public static void deleteHistoryChannels(NotificationManager manager, String[] stringList) {
        // Each id is handled on its own, and a null array throws a NullPointerException when the
        // loop starts.
        for (String type : stringList) {
            Utils.deleteNoNumberNotification(manager, type);
        }
    }

    public static void deleteNoNumberNotification(@NonNull NotificationManager manager, String type) {
        List<NotificationChannel> notificationChannelList = manager.getNotificationChannels();
        // Returns early when the manager reports a null or empty channel list.
        if(Utils.isEmpty(notificationChannelList)){
            return;
        }
        for (NotificationChannel nc : notificationChannelList) {
            if (nc.getId() == null) {
                continue;
            }
            // At most one channel is deleted, the first whose id equals type, and the method then
            // returns. A null type matches nothing, so the method ends with the not-found log.
            if (type != null && nc.getId().equals(type)) {
                HCLog.i(TAG, "deleteNoNumberNotification: " + nc.getId());
                manager.deleteNotificationChannel(nc.getId());
                return;
            }else {
                HCLog.i(TAG, "continue");
            }
        }
        HCLog.i(TAG, "deleteNoNumberNotification: no channel found !");
    }
    public static boolean existedChanel(NotificationManager manager, String type){
        // Uses the same id match as deleteNoNumberNotification but only reports whether the
        // channel exists, returning false when no channel id equals type.
        for (NotificationChannel nc : manager.getNotificationChannels()) {
            if (nc.getId() == null) {
                continue;
            }
            if (nc.getId().equals(type)) {
                HCLog.i(TAG, "founded channel: " + nc.getId());
                return true;
            }
        }
        return false;
    }
}
