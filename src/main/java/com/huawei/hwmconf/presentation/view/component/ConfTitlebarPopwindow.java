package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The meeting details panel opened from the title bar; the hosting app may fill it
 * (IConfTitleBarPopwindowHandle).
 */
public class ConfTitlebarPopwindow extends LinearLayout {
    public ConfTitlebarPopwindow(Context context) {
        this(context, null);
    }

    public ConfTitlebarPopwindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
