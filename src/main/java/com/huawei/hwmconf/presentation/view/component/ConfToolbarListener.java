/*
 * Declares the callbacks a conference toolbar uses to report button taps, password show/hide
 * toggles and its own visibility changes, plus the more-menu popup's show, query and copy actions.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

public interface ConfToolbarListener {
    void onClickShareConfLink();
    void onClickInvite();
    void onClickQos();
    void onClickHands();
    void onClickShowOrHideChairmanPwd(boolean bShow);
    void onClickShowOrHideGuestPwd(boolean bShow);
    void onClickMic();
    void onClickSpeaker();
    void onClickCamera();
    void onClickChat();
    void onClickShare();
    void onClickTransVideo();
    void onClickParticipant();
    void onClickSwitchCamera();
    void onClickExit();
    void onClickLeave();
    void onClickConfDetail();
    void onToolbarVisibilityChanged(boolean isShown);

    /**
     * anchorView is the view the more menu is shown against.
     */
    void showMoreMenu(View anchorView);
    boolean isMorePopupWindowShow();
    void onClickCopy();
}
