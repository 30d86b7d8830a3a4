package com.huawei.hwmcommonui.media.util;

import android.text.TextUtils;

/**
 * Names of the device-management (MDM) encrypted copies of media files; nothing here encrypts.
 */
public class EncryptUtil {
    private static final String MDM_SUFFIX = ".sm4";

    private EncryptUtil() {
    }

    /**
     * The path the encrypted copy of this file has ("" for an empty path).
     */
    public static String getMdmPath(String path) {
        return TextUtils.isEmpty(path) ? "" : path + MDM_SUFFIX;
    }
}
