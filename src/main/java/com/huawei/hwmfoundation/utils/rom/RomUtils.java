/*
 * Detects the phone vendor's system from system properties and build fields, and holds the helpers
 * the vendor classes share: app-op permission checks, and startFirst, which opens the first
 * settings screen that resolves. Detection reads android.os.SystemProperties by reflection. Both
 * permission checks answer true when the app-op service or method is unavailable, so an unknown
 * state is treated as granted.
 */
package com.huawei.hwmfoundation.utils.rom;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Tells which vendor system the phone runs; helpers shared by the vendor utilities.
 */
public class RomUtils {
    private static final String TAG = "RomUtils";

    private RomUtils() {
    }

    /**
     * Reflection is used because SystemProperties is hidden from apps. Any failure or a null value
     * gives an empty string, so a detection that depends on the property answers false.
     */
    static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object value = clazz.getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }

    public static boolean checkIsMiuiRom() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean checkIsMeizuRom() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ENGLISH).contains("flyme");
    }

    public static boolean checkIsHuaweiRom() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toUpperCase(Locale.ENGLISH).contains("HUAWEI");
    }

    public static boolean checkIsOppoRom() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toUpperCase(Locale.ENGLISH).contains("OPPO");
    }

    /**
     * A vivo phone whose system (Funtouch OS) is older than version 4.
     */
    public static boolean checkIsVivoRomLowerThanV4() {
        // Example: ro.vivo.os.version "3.5" gives true and "4.0" gives false. An empty or
        // non-numeric version gives false.
        if (Build.MANUFACTURER == null || !Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("vivo")) {
            return false;
        }
        String version = getSystemProperty("ro.vivo.os.version");
        try {
            return !TextUtils.isEmpty(version) && Double.parseDouble(version) < 4.0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * @return true if the app-op (by its number) is allowed for this app; true when it can't be read
     */
    static boolean checkOp(Context context, int op) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null) {
            return true;
        }
        try {
            // The int-op overload is not public, so it is looked up by reflection. The mode is
            // compared as an Integer because invoke returns it boxed.
            Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            Object mode = method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            return Integer.valueOf(AppOpsManager.MODE_ALLOWED).equals(mode);
        } catch (ReflectiveOperationException | RuntimeException e) {
            HCLog.e(TAG, "checkOp " + op + ": " + e.toString());
            return true;
        }
    }

    /**
     * The overlay app-op (SYSTEM_ALERT_WINDOW).
     */
    static boolean checkOverlayOp(Context context) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Unlike checkOp, this uses the public string op and the app's own uid.
        return manager == null || manager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Starts the first intent that some activity answers.
     */
    static void startFirst(Context context, Intent... intents) {
        for (Intent intent : intents) {
            // Needed because the context may not be an activity, and starting an activity from a
            // non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only intents that some activity resolves are started. If starting still throws, the
            // error is logged and the next intent is tried; when none works, nothing happens.
            if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                try {
                    context.startActivity(intent);
                    return;
                } catch (RuntimeException e) {
                    HCLog.e(TAG, "start settings: " + e.toString());
                }
            }
        }
    }
}
