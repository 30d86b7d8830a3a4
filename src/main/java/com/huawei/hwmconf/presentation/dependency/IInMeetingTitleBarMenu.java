package com.huawei.hwmconf.presentation.dependency;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Extra buttons the hosting app puts in the meeting's title bar.
 */
public interface IInMeetingTitleBarMenu {
    List<View> getOtherExtMenu(Context context);
}
