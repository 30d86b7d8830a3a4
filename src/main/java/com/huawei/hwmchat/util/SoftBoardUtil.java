/*
 * Static entry point for keyboard height. On first use it picks the tablet strategy or the phone
 * strategy, using LayoutUtil.isTablet on the application, and then forwards every save and get to
 * that choice.
 */
package com.huawei.hwmchat.util;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;

public final class SoftBoardUtil {
    /**
     * Set once and never cleared, so the tablet/phone choice holds for the rest of the process.
     */
    private static SoftBoardStrategy strategy;

    private SoftBoardUtil() {
    }

    private static void checkInitStrategy() {
        if (strategy == null) {
            strategy = LayoutUtil.isTablet(Utils.getApp()) ? new SoftBoardPad() : new SoftBoardPhone();
        }
    }

    public static void saveSoftBoardHeight(int height, @NonNull Activity activity) {
        // Each public call runs this check before using strategy, so callers need no separate init
        // step.
        checkInitStrategy();
        strategy.saveSoftBoardHeight(height, activity);
    }

    public static int getSoftBoardHeight(@NonNull Activity activity) {
        checkInitStrategy();
        return strategy.getSoftBoardHeight(activity);
    }
}
