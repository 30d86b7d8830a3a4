package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

/**
 * Detects whether the screen is being mirrored to another display (so meeting content could be
 * captured).
 */
public class AntiHijackingUtil {
    private AntiHijackingUtil() {
    }

    /**
     * @return true if a presentation display (cast, mirror) is attached
     */
    public static boolean isReflectScreen(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager == null) {
            return false;
        }
        Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        return displays != null && displays.length > 0;
    }
}
