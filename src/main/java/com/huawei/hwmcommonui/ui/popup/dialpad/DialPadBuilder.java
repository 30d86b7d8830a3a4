package com.huawei.hwmcommonui.ui.popup.dialpad;

import android.app.Activity;

/**
 * Builds the dial pad shown at the bottom of a screen.
 */
public class DialPadBuilder {
    private final Dialpad dialpad;

    public DialPadBuilder(Activity activity) {
        dialpad = new Dialpad(activity);
    }

    public Dialpad showKeyboard() {
        dialpad.showKeyboard();
        return dialpad;
    }
}
