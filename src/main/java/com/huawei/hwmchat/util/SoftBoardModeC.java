package com.huawei.hwmchat.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keyboard mode of the chat screen: the window resizes for the keyboard and the keyboard starts
 * hidden.
 */
public class SoftBoardModeC {
    private final Activity activity;

    public SoftBoardModeC(Activity activity) {
        this.activity = activity;
    }

    public void setResizeHidden() {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }
}
