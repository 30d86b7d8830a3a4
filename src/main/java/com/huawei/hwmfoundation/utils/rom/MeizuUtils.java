/*
 * Checks the float-window permission through the shared overlay app-op check. On Flyme, the
 * request opens the security center's page for this app, passing the package name as an extra, and
 * opens nothing if that screen does not resolve.
 */
package com.huawei.hwmfoundation.utils.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Float-window permission on Flyme.
 */
public class MeizuUtils {
    private MeizuUtils() {
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkOverlayOp(context);
    }

    /**
     * Opens the app's page in Flyme's security center.
     */
    public static void applyPermission(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        RomUtils.startFirst(context, intent);
    }
}
