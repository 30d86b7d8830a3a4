/*
 * Checks the float-window permission through the shared overlay app-op check. On ColorOS, the
 * request opens the safe center's float-window list for this app; when that screen does not
 * resolve, nothing is opened.
 */
package com.huawei.hwmfoundation.utils.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Float-window permission on ColorOS.
 */
public class OppoUtils {
    private OppoUtils() {
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkOverlayOp(context);
    }

    /**
     * Opens ColorOS's float-window settings.
     */
    public static void applyOppoPermission(Context context) {
        Intent intent = new Intent().setComponent(new ComponentName("com.coloros.safecenter",
                "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
        intent.putExtra("packageName", context.getPackageName());
        RomUtils.startFirst(context, intent);
    }
}
