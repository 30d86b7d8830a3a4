package com.drarezo.util;

import android.os.Build;

/** Which vendor system the phone runs. */
public final class RomUtils {

    private RomUtils() {
    }

    /** EMUI 5 (Huawei, Android 7) or later. */
    public static boolean isEmuiV5() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return (manufacturer.contains("huawei") || manufacturer.contains("honor"))
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
