/*
 * Actions the settings presenter asks of its screen: closing or leaving it, opening feedback or
 * network detection by route, and dialogs and toasts.
 */
package com.huawei.hwmconf.presentation.view;

import android.text.TextUtils;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams.OnDialogButtonClick;

/**
 * The in-meeting settings screen as its presenter drives it.
 */
public interface ConfSettingView {
    void finishConfSettingActivity();

    void goRouteFeedBackActivity(String router);

    void goRouteNetworkDetectionActivity(String route);

    void leaveConfSettingActivity(boolean isWatch, String groupUri);

    void setSelfRoleChanged();

    void showBaseDialog(String content, String btnText, OnDialogButtonClick onDialogButtonClick);

    /**
     * Two-button form: each button has its own text and click handler, unlike the one-button
     * overload above.
     */
    void showBaseDialog(String content, String okBtnText, OnDialogButtonClick okClick, String cancelBtnText, OnDialogButtonClick cancelClick);

    void showToast(String toast, int duration, int gravity);

    void showToast(String toast, int duration, int gravity, int maxTextWidth, boolean singleLine, TextUtils.TruncateAt truncateAt);
}
