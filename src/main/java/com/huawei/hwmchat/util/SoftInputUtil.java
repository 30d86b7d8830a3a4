/*
 * Static helpers that show or hide the soft keyboard for a view through InputMethodManager; a null
 * activity or view does nothing.
 */
package com.huawei.hwmchat.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for an input view.
 */
public class SoftInputUtil {
    private SoftInputUtil() {
    }

    public static void showSoftInput(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // The keyboard is shown for the focused view, so focus comes first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes by the view's window token, so it works whichever view of that window
            // has focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
