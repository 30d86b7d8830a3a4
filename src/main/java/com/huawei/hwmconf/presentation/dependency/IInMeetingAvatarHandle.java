package com.huawei.hwmconf.presentation.dependency;

import android.widget.ImageView;

/**
 * Shows a participant's picture (by account or number) in the meeting screens.
 */
public interface IInMeetingAvatarHandle {
    void loadContactAvatar(String accountId, ImageView imageView);
}
