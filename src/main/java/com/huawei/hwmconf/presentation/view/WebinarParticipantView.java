/*
 * Lists the calls a presenter makes on the webinar participants screen: separate attendee and
 * audience counts plus a title count, the share, QR-code and more menus, bottom tips and sheets,
 * and leaving or closing the activity.
 */
package com.huawei.hwmconf.presentation.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowViewCallBack;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import java.util.List;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
/**
 * The webinar participants screen (attendees and audience) as its presenter drives it.
 */
public interface WebinarParticipantView {
    void finishParticipantActivity();

    FrameLayout getLocalVideoHideView();

    void goRouteQRCodeActivity(String guestUri);

    /**
     * Takes only whether the user was ever on stage, where ParticipantView passes a watch flag and
     * a group URI.
     */
    void leaveParticipantActivity(boolean hasEverOnStage);

    void setBottomTipsParams(String text, int tipsLevel, int maxWidth);

    void setNavigationBarTitle(int count);

    void setShareBtnVisibility(int visibility);

    /**
     * Unlike the bottom sheet below, this menu is built from ready-made views anchored to a given
     * view.
     */
    void showMorePopupWindow(View anchorView, List<ViewGroup> itemViews, PopupWindowViewCallBack popupWindowViewCallBack);

    void showSharePopWindow(ConfInfo confInfo);

    void updateAttendeeCount(int count);

    void updateAudienceCount(int count);

    void showParticipantBottomSheet(List<PopWindowItem> bottomSheetItemList, String headTitle, PopupWindowItemCallBack popupWindowItemCallBack);
}
