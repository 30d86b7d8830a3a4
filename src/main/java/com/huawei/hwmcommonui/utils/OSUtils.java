/*
 * Detects vendor system versions. Two checks read system properties through reflection, where any
 * failure yields an empty string; the third parses the build's display string.
 */
package com.huawei.hwmcommonui.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Which vendor system (and version) the phone runs, for the status-bar font colour.
 */
public class OSUtils {
    private OSUtils() {
    }

    private static String getProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }

    /**
     * EMUI 3.1 exactly (its status bar ignores the light-bar flag).
     */
    public static boolean isEMUI3_1() {
        String version = getProperty("ro.build.version.emui");
        return "EmotionUI_3.1".equals(version) || version.contains("EmotionUI_3.1");
    }

    public static boolean isMIUI6Later() {
        String version = getProperty("ro.miui.ui.version.name");
        // Expects V followed by a whole number: V5 gives false and V10 gives true, and any other
        // form gives false.
        if (TextUtils.isEmpty(version) || !version.startsWith("V")) {
            return false;
        }
        try {
            return Integer.parseInt(version.substring(1)) >= 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isFlymeOS4Later() {
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase(Locale.ENGLISH);
        if (!display.contains("flyme")) {
            return false;
        }
        // Characters other than digits and dots become spaces, and the first number is the major
        // version. A display of "flyme os 6.1.0" becomes "6.1.0", then 6, so the result is true.
        String digits = display.replaceAll("[^0-9.]", " ").trim();
        if (digits.isEmpty()) {
            return false;
        }
        try {
            return Integer.parseInt(digits.split("[ .]")[0]) >= 4;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
