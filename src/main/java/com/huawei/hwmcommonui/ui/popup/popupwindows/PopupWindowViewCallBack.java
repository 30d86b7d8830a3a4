package com.huawei.hwmcommonui.ui.popup.popupwindows;

/**
 * Told which custom view of a popup window was clicked, by the view's tag.
 */
public interface PopupWindowViewCallBack {
    void onViewClicked(String tag, int position);
}
