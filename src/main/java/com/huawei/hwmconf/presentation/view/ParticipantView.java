/*
 * Lists the calls a presenter makes on the participants screen: confirmation, checkbox and
 * bottom-sheet dialogs, toasts, the QR-code and share routes, the speaker strip, button
 * visibility, and leaving or closing the activity. It also hands out the hosting Activity and the
 * container for the hidden local video.
 */
package com.huawei.hwmconf.presentation.view;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams.OnDialogButtonClick;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import java.util.List;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
/**
 * The participants screen as its presenter drives it.
 */
public interface ParticipantView {
    void confirmAlertDialog(String content, OnDialogButtonClick okClick);

    /**
     * Adds a boolean isTwoLine to the two-argument form; the other arguments mean the same.
     */
    void confirmAlertDialog(String content, boolean isTwoLine, OnDialogButtonClick okClick);

    void finishParticipantActivity();

    FrameLayout getLocalVideoHideView();

    Activity getParticipantActivity();

    void goRouteQRCodeActivity(String shareContentStr);

    void leaveParticipantActivity(boolean isWatch,String groupUri);

    void setAddAttendeesBtnVisibility(int visibility);

    void setBottomTipsParams(String activeSpeakerName, int tipsLevel, int maxWidth);

    void setShareBtnVisibility(int visibility);

    void setSpeakerAreaVisibility(int visibility);

    void showSharePopWindow(ConfInfo confInfo);

    void showToast(String toast, int duration, int gravity);

    /**
     * Adds width, single-line and truncation controls to the three-argument toast; TruncateAt
     * picks where an overlong line is cut.
     */
    void showToast(String toast, int duration, int gravity, int maxTextWidth, boolean singleLine, TextUtils.TruncateAt truncateAt);

    void updateParticipantSpeaker(List<HwmSpeakerInfo> spokesmen);

    void showParticipantBottomSheet(List<PopWindowItem> popWindowItems, String topStr, PopupWindowItemCallBack callBack);

    void showCheckboxDialog(String title, String message, boolean showCheckBox, ButtonParams.OnDialogButtonClick btnClickListener);
}
