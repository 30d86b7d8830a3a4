package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads a meta-data value of the application from its manifest.
 */
public class MetaData {
    private MetaData() {
    }

    /**
     * @return the value as text, or "" when the key or the meta-data is absent
     */
    public static String getMetaDataValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(key) == null) {
                return "";
            }
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
