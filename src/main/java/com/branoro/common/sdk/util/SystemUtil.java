/*
 * Reads the app's version name and code from the package manager. For either value, a package
 * lookup that fails yields a default instead of an exception. It also checks the app's locale for
 * Chinese and hides the keyboard from the focused view.
 */
package com.branoro.common.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drarezo.util.LocaleHelper;

/** The app's version, its language and the keyboard. */
public final class SystemUtil {

    private SystemUtil() {
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Returns "" when the package can't be found or it has no version name.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Returns 0 when the package can't be found.
        return info == null ? 0 : info.versionCode;
    }

    @SuppressWarnings("deprecation")
    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks only for the package's basic information, which includes the version
            // fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether the app shows Chinese. */
    public static boolean isCnLanguage(Context context) {
        // Only the language code is compared, so both zh-CN and zh-TW locales count as Chinese.
        return "zh".equals(LocaleHelper.getLocale(context).getLanguage());
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus or the input method service is unavailable.
        if (view != null && imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
