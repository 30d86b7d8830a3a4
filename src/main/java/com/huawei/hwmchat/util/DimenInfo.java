package com.huawei.hwmchat.util;

/**
 * The soft keyboard's last measured height (pixels; 0 before it was ever shown).
 */
public class DimenInfo {
    private static int softBoardHeight;

    private DimenInfo() {
    }

    public static void saveSoftBoardHeight(int height) {
        if (height > 0) {
            softBoardHeight = height;
        }
    }

    public static int getSoftBoardHeight() {
        return softBoardHeight;
    }
}
