/*
 * Contract between the in-meeting screen and the code that drives it. The screen hosts a view
 * pager of video pages (gallery entities, current item, page index), an audio-call page, an
 * audio-conference page, an incoming-call page and a toolbar whose buttons the driver enables,
 * shows or redraws from meeting state. It also exposes the hosting Activity and current fragment,
 * routes to other screens, and offers the dialogs, popups and toasts through which the user
 * answers, each answer going to the listener passed in.
 */
package com.huawei.hwmconf.presentation.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams.OnDialogButtonClick;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.presentation.model.CallInfoModel;
import com.huawei.hwmconf.presentation.model.ConfAudioStreamInfoModel;
import com.huawei.hwmconf.presentation.model.ConfDataStreamInfoModel;
import com.huawei.hwmconf.presentation.model.ConfVideoStreamInfoModel;
import com.huawei.hwmconf.presentation.model.ConfInfoModel;
import com.huawei.hwmconf.presentation.model.GalleryVideoPagerEntity;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import java.util.List;

import android.view.View;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
/**
 * The in-meeting screen as its presenter and helpers drive it.
 */
public interface InMeetingView {
    void changeSpeaker();

    void clearVideoPage();

    void closePopWindow();

    void configProximityMonitoring();

    void enableOrientationListener(boolean enable);

    void endCtd();

    Activity getActivity();

    BaseFragment getCurrentFragment();

    /**
     * Returns the pager's fragment at the given position, read together with
     * getViewPageCurrentItem and getViewPageItemCount.
     */
    Fragment getFragmentItem(int currentItem);

    FrameLayout getLocalVideoHideView();

    int getViewPageCurrentItem();

    int getViewPageItemCount();

    void goRouteConfMsgActivity();

    void goRouteConfSettingActivity();

    void goRouteFeedbackActivity();

    void goRouteParticipantActivity();

    void hideCTDMenu();

    void hideLoadingOverlay();

    /**
     * Builds the pager from the given page entities; refreshViewPager takes the same arguments to
     * replace them later.
     */
    void initViewPager(List<GalleryVideoPagerEntity> galleryViewData, boolean isShareOnFullPage);

    boolean isMorePopupWindowShow();

    boolean isToolbarShow();

    void justFinish();

    /**
     * Updates the page indicator to currentPage; setPageIndexVisibility shows or hides that
     * indicator.
     */
    void refreshPageIndex(int currentPage);

    void refreshViewPager(List<GalleryVideoPagerEntity> videos , boolean isShareOnFullPage);

    void reloadAudioCallPageMenu();

    void reloadToolbarMenu();

    void removeLocalVideoHideView();

    /**
     * The answer reaches the given grant listener; requestCode identifies this request.
     */
    void requestPermission(String permission, int requestCode, CLPPermissionGrentListener permissionGrentListener);

    void seConfCtdHintVisibility(int visibility);

    void setAudioCallDesc(String desc);

    /**
     * Same as the String overload, but takes an int id instead of text.
     */
    void setAudioCallDesc(int strID);

    void setAudioCallDescVisibility(int visibility);

    void setAudioCallId(String id);

    void setAudioCallPageVisibility(int visibility);

    void setAudioCallTitle(String title);

    void setAudioConfPageVisibility(int visibility);

    void setAudioConfTitle(String title);

    void setAvatarBackground(Bitmap avatar);

    void setBottomTipsParams(String bottomTipsText, int tipsLevel);

    /**
     * maxWidth limits the tips' width; the two-argument form leaves the width to the screen.
     */
    void setBottomTipsParams(String bottomTipsText, int tipsLevel, int maxWidth);

    void setCameraBtnEnable(boolean isEnabled);

    void setCameraBtnVisibility(int visibility);

    void setChairPasswordShowOrHide(boolean isShow);

    void setChatBtnEnable(boolean isEnable);

    void setConfAudioCallToolBarVisibility(int visibility);

    void setConfCtdNumberHint(String hint);

    void setConfHangUpBtnVisibility(int visibility);

    void setConfToolbarEnable(boolean isEnable);

    void setDetailPageVisibility(int visibility);

    void setExitBtnVisibility(int visibility);

    void setGuestPasswordShowOrHide(boolean isShow);

    /**
     * Fills the incoming-call page with the caller's name and number; isNeedShowIPText is a flag
     * passed along with them.
     */
    void setIncomingPage(String incomingName, String incomingNumber, boolean isNeedShowIPText);

    void setIncomingPageVisibility(int visibility);

    void setInviteBtnVisibility(int visibility);

    void setLeaveBtnText(String text);

    void setMessageNum(int num);

    void setMicBtnEnable(boolean isEnable);

    void setPageIndexVisibility(int visibility);

    void setParticipantBtnImg(int drawableResID);

    void setParticipantBtnText(String text);

    void setParticipantBtnVisibility(int visibility, boolean isToolBar);

    void setPopupDialogHidden();

    void setQosImgVisibility(int visibility);

    void setQosVisibility(int visibility);

    void setRecordingTipVisibility(int visibility);

    void setScreenOrientation(int orientation);

    void setShareBtnEnable(boolean isEnable);

    void setShareBtnVisibility(int visibility);

    void setShareLockStatus(boolean isAllowLock);

    void setSpeakerBtnEnable(boolean isEnable);

    /**
     * Takes two visibility values, menuVisibility and visibility, set in one call.
     */
    void setSpeakerBtnVisibility(int menuVisibility, int visibility);

    void setToolbarVisibility(int toolbarVisibility);

    void setTransVideoBtnVisibility(int visibility);

    void setViewPageCurrentItem(int currentItem);

    void showAlertDialog(String message, ButtonParams.OnDialogButtonClick confirmListener);

    void showAlertDialog(String message, boolean hideCancel, ButtonParams.OnDialogButtonClick confirmListener);

    void showBaseDialog(String content, String btnText, OnDialogButtonClick onDialogButtonClick);

    /**
     * Two-button form with separate texts and handlers for the OK and cancel buttons.
     */
    void showBaseDialog(String content, String okBtnText, OnDialogButtonClick okClick, String cancelBtnText, OnDialogButtonClick cancelClick);

    /**
     * isChecked sets the box's starting state; the listener receives the confirm click.
     */
    void showCheckBoxDialog(String title, String checkBoxText, boolean isChecked, ButtonParams.OnDialogButtonClick confirmListener);

    void showEncryptCallInfo(String callNum);

    void showLoadingOverlay();

    void showOrHideToolbar();

    /**
     * Shows the items as a popup layout; the chosen item goes to the given callback.
     */
    void showPopupLayout(List<PopWindowItem> itemList,PopupDialogItemCallBack popupDialogItemCallBacks);

    void showPwdEditDialog(String title, String hint, ButtonParams.OnDialogButtonClick confirmListener);

    /**
     * Overload with its own cancel listener besides the confirm listener.
     */
    void showPwdEditDialog(String title, String hint, ButtonParams.OnDialogButtonClick cancleListener, ButtonParams.OnDialogButtonClick confirmListener);

    void showSharePopWindow(ConfInfo confInfo);

    void showToast(String toastText, int duration, int Gravity);

    /**
     * Toast with a width limit, a single-line choice and a truncation mode for text that does not
     * fit.
     */
    void showToast(String toastText, int duration, int gravity, int maxTextWidth, boolean singleLine, TextUtils.TruncateAt truncateAt);

    void startMultiStreamScanRequest(int position);

    void switchOnlyLargeVideo();

    void switchViewPage(int position);

    void transCallToConfUI();

    void unRegisterProximityMonitoring();

    /**
     * isToolbarShown tells the layout whether the toolbar is on screen.
     */
    void updateBottomTipsLayout(boolean isToolbarShown);

    void updateCallInfo(CallInfoModel model);

    void updateCameraBtn(boolean isEnabled);

    void updateConfInfo(ConfInfoModel model);

    void updateDataCodecInfo(ConfDataStreamInfoModel info);

    /**
     * isRaiseHands chooses which state the hands button shows.
     */
    void updateHandsBtn(boolean isRaiseHands);

    void updateLockImageVisibility(int visibility);

    /**
     * isMute chooses which state the mic button shows.
     */
    void updateMicBtn(boolean isMute);

    void updateShareBtn(boolean isShareStatus);

    void updateSpeakerBtn(boolean isMute, boolean isMenu);

    void enableScreenShot();

    void switchAllowSelfChangeNameStatus(boolean isEnable);

    void switchAllowUnMuteSelfStatus(boolean isEnable);

    void updateAudioConfTime();

    void updateSignalImg(int signalLevel);

    void requestScreenSharePermission();

    /**
     * Receives video and audio stream statistics as separate lists of models for the quality view.
     */
    void updateQosView(List<ConfVideoStreamInfoModel> videoList, List<ConfAudioStreamInfoModel> audioList);

    void moveTaskToBack();

    void setCurrentScreenOrientation();

    void setLeaveBtnEnable(boolean isEnabled);

    void showEditDialog(String title, String hint, ButtonParams.OnDialogButtonClick confirmListener);

    /**
     * alter is passed as a third string to the password dialog, besides title and hint.
     */
    void showPwdEditDialogWithAlter(String title, String hint, String alter, ButtonParams.OnDialogButtonClick cancleListener, ButtonParams.OnDialogButtonClick confirmListener);

    void goRouteNetworkDetectionActivity();

    void setBottomTipsText(String bottomTipsText);

    /**
     * Anchors the item list to anchorView; the chosen item reaches itemCallBack.
     */
    void showMorePopupWindow(View anchorView, List<PopWindowItem> items, PopupWindowItemCallBack itemCallBack);

    void setAudioConfDescVisibility(int visibility);

    void setAudioConfDesc(String desc);

    int getCurrDisplayRotation();

    void updateMicImage(int src);

    /**
     * Sets two lines of chat preview text; isImMessage and isMsgSigButton are flags passed along
     * with them.
     */
    void setBottomChatText(String topText, String bottomText, boolean isImMessage, boolean isMsgSigButton);

    /**
     * isShowRedPoint true shows the red point on the more entry, and false hides it.
     */
    void showMoreRedPoint(boolean isShowRedPoint);
}
