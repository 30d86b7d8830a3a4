package com.huawei.hwmconf.presentation.dependency;

import android.widget.TextView;

/**
 * The hosting app's font for the meeting screens' texts.
 */
public interface IThemeHandle {
    void setThemeFont(TextView textView);
}
