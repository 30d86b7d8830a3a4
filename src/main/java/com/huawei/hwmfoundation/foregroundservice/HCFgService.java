package com.huawei.hwmfoundation.foregroundservice;

import android.content.Context;

/**
 * Sets up the foreground service of the meeting: its notification channels and notification.
 */
public class HCFgService {
    private HCFgService() {
    }

    public static void init(Context context, String meetingChannelName, String normalChannelName,
                            String meetingChannelId, String normalChannelId) {
        HCNotificationMgr.init(context, meetingChannelName, normalChannelName, meetingChannelId, normalChannelId);
        HWNotificationManager.getInstance().init(context, meetingChannelName, meetingChannelId);
    }
}
