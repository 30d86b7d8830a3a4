/*
 * Hides the soft keyboard for an activity's focused view, and reads the first locale of the
 * configuration.
 */
package com.branoro.commonui.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

/** The keyboard and the locale in use. */
public final class SystemUtil {

    private SystemUtil() {
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token, so nothing is hidden.
        if (view != null && imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static Locale getCurrentLocale(Context context) {
        // getLocales needs API 24 or higher; index 0 is the top preferred locale.
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
