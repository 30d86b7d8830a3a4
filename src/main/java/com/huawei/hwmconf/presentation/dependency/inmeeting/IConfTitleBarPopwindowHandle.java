package com.huawei.hwmconf.presentation.dependency.inmeeting;

import com.huawei.hwmconf.presentation.view.component.ConfTitlebarPopwindow;

/**
 * Fills the meeting details panel opened from the title bar.
 */
public interface IConfTitleBarPopwindowHandle {
    void buildConfTitleBarPopwindow(ConfTitlebarPopwindow popwindow);
}
