package com.huawei.hwmchat.view;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;

import java.util.List;

/**
 * The meeting chat screen, as its presenter drives it.
 */
public interface ConfMsgView {
    void finishUi();

    void goRouteInMeetingActivity();

    /**
     * Picture of the navigation bar's right button (0: no button).
     */
    void setSureTextBgImg(int bgImgResId);

    void hideSoftBoard();

    void showPopWindow(List<PopWindowItem> items, String title, PopupWindowItemCallBack callBack);

    void hidePopWindow();

    void showToast(String toastInfo, int type, int gravity);
}
