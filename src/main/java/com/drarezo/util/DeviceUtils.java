/*
 * Reads the device's ANDROID_ID setting and the app's label from the package manager. Both methods
 * need a Context and return strings.
 */
package com.drarezo.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

/** Device and application identity. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID gives "" instead of null.
        return id == null ? "" : id;
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The label is a CharSequence, so it is turned into a String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
