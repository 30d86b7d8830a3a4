package com.huawei.hwmfoundation.utils;

import android.content.Context;

/**
 * Tells whether this app version runs for the first time (the last seen version is kept in the
 * preferences).
 */
public class PackageUtil {
    private static final String SP_FILE = "SP_VERSION";
    private static final String KEY_VERSION = "VERSION_NAME";

    private PackageUtil() {
    }

    public static boolean isNewVersion(Context context) {
        return !DeviceUtil.getVersionName(context).equals(PreferenceUtils.read(SP_FILE, KEY_VERSION, "", context));
    }

    public static void updateVersion(Context context) {
        PreferenceUtils.save(SP_FILE, KEY_VERSION, DeviceUtil.getVersionName(context), context);
    }
}
