/*
 * Declares the call side of the meeting screen: its API and menu entries, listener registration
 * paired with removal and a final destroy, one init method for each way an intent opened the
 * screen, and the answer, hang-up, audio or video switch, float window and exit actions.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.content.Intent;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.sdk.CallApi;

import java.util.List;

/**
 * The meeting screen's 1:1 call logic: how it was opened, answering, switching audio and video,
 * hanging up.
 */
public interface CallHelper {
    CallApi getCallApi();

    List<PopWindowItem> getMoreItemList();

    void addListener();

    void removeListener();

    void destroy();

    void acceptCall(boolean isVideo);

    void rejectCall();

    void endCall();

    void switchToVideo();

    void switchToAudio();

    void incomingCallInitData(Intent intent);

    void returnCallInitData(Intent intent);

    void startCallInitData(Intent intent);

    void startCTDCallInitData(Intent intent);

    void exit();

    void showFloatWindow();

    void onBackPressed();
}
