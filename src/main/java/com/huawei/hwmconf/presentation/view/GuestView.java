/*
 * Contract of the participant list screen for its presenter: it redraws the list and who is
 * speaking, shows or hides each bottom-bar button, and asks the user through toasts, dialogs,
 * popups and bottom sheets, passing each reply to the given callback.
 */
package com.huawei.hwmconf.presentation.view;

import android.view.View;

import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmconf.presentation.model.ParticipantModel;

import java.util.List;

/**
 * The participant list (with its bottom bar) as its presenter drives it.
 */
public interface GuestView {
    void updateParticipant(List<ParticipantModel> participants);

    /**
     * Speaker changes arrive as HwmSpeakerInfo entries, separate from the participant list update
     * above.
     */
    void updateParticipantSpeaker(List<HwmSpeakerInfo> speakers);

    void setBottomAreaVisibility(int visibility);

    void setParticipantOperAreaVisibility(int visibility);

    void setAllMuteBtnVisibility(int visibility);

    void setCancelMuteBtnVisibility(int visibility);

    void setHandsUpBtnVisibility(int visibility);

    void setHandsDownBtnVisibility(int visibility);

    void setRequestChairmanBtnVisibility(int visibility);

    void setMoreBtnVisibility(int visibility);

    void showToast(String text, int duration, int gravity);

    void showBaseDialog(String content, String btnText, ButtonParams.OnDialogButtonClick listener);

    /**
     * showCheckBox decides whether the dialog offers a check box; the listener receives the button
     * click.
     */
    void showCheckboxDialog(String title, String message, boolean showCheckBox,
            ButtonParams.OnDialogButtonClick listener);

    void showPwdEditDialog(String title, String hint, ButtonParams.OnDialogButtonClick listener);

    void showChangeNickNameDialog(ButtonParams.OnDialogButtonClick listener, boolean isAnonymous);

    /**
     * Unlike showParticipantBottomSheet, this anchors the item list to a given view.
     */
    void showMorePopupWindow(View anchor, List<PopWindowItem> items, PopupWindowItemCallBack callBack);

    void showParticipantBottomSheet(List<PopWindowItem> items, String title, PopupWindowItemCallBack callBack);

    /**
     * Takes the same isWatch and groupUri arguments as ConfSettingView.leaveConfSettingActivity.
     */
    void leaveParticipantActivity(boolean isWatch, String groupUri);
}
