/*
 * Switches the status bar's icons between dark and light. It first sets or clears a vendor bit on
 * the window's layout params, reached by reflection, then the platform light-status-bar flag on
 * API 23 and up. The platform flag is applied whether or not the reflective step succeeded.
 */
package com.huawei.hwmcommonui.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Dark or light status-bar icons: through Flyme's own window flag, and the standard light-bar flag.
 */
public class FlymeOSStatusBarFontUtils {
    private FlymeOSStatusBarFontUtils() {
    }

    public static void setStatusBarFontDark(Window window, boolean dark) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit comes from a static field, hence the null receiver. The changed params must
            // be set back on the window before the change shows.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            window.setAttributes(lp);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // not Flyme: only the standard flag below applies
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
