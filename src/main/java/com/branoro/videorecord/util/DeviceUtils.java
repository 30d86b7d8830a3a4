package com.branoro.videorecord.util;

import android.os.Build;

/** Device checks of the recorder. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** ZTE phones mount the external card under another path. */
    public static boolean isZte() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("zte");
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
