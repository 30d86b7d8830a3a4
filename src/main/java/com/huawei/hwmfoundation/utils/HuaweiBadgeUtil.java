/*
 * Pushes a badge count to the launcher's content provider in one call that carries this package,
 * the given launcher activity class and the number.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hwmlogger.HCLog;

/**
 * Sets the number on the launcher icon through the vendor launcher's badge provider.
 */
public class HuaweiBadgeUtil {
    private static final Uri BADGE_URI = Uri.parse("content://com.huawei.android.launcher.settings/badge/");

    private HuaweiBadgeUtil() {
    }

    public static void updateBadgeNum(Context context, int num, String launcherClassName) {
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        extra.putString("class", launcherClassName);
        extra.putInt("badgenumber", num);
        // SecurityException and IllegalArgumentException are both RuntimeExceptions, so a launcher
        // that rejects or lacks this provider only produces a log line and never throws to the
        // caller.
        try {
            context.getContentResolver().call(BADGE_URI, "change_badge", null, extra);
        } catch (RuntimeException e) {
            HCLog.e("HuaweiBadgeUtil", "updateBadgeNum: " + e.toString());
        }
    }
}
