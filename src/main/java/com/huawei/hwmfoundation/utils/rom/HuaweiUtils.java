/*
 * Checks and requests the float-window permission on Huawei's system. The check reads the overlay
 * app-op through RomUtils, and the request opens the first of two settings screens that resolves.
 */
package com.huawei.hwmfoundation.utils.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Float-window permission on the vendor's own system.
 */
public class HuaweiUtils {
    private HuaweiUtils() {
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkOverlayOp(context);
    }

    /**
     * Opens the vendor's float-window settings.
     */
    public static void applyPermission(Context context) {
        // The add-view monitor screen is tried first. The notification manager screen is the
        // fallback when the first resolves to no activity or fails to start.
        Intent manager = new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
        Intent notification = new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.notificationmanager.ui.NotificationManagmentActivity"));
        RomUtils.startFirst(context, manager, notification);
    }
}
