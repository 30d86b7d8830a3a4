package com.huawei.hwmcommonui.ui.popup.dialog.popuplayout;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;

/**
 * Told which row of a popup dialog was clicked.
 */
public interface PopupDialogItemCallBack {
    void onItemClicked(PopWindowItem item, int position);
}
