/*
 * Lets the app supply the drawable resource ID used as the notification's small icon.
 */
package com.huawei.hwmconf.presentation.dependency;

import android.support.annotation.DrawableRes;

public interface INotificationStrategy {
    @DrawableRes
    int resSmallIcon();
}
