package com.branoro.common.sdk.util;

import android.content.Context;

/** Facts of this device. */
public final class DeviceInfoUtil {
    private DeviceInfoUtil() {
    }

    /** The phone's device id; "" when it can't be read. */
    public static String getDeviceId(Context context) {
        return com.branoro.map.sdk.util.SystemUtil.getDeviceId(context);
    }
}
