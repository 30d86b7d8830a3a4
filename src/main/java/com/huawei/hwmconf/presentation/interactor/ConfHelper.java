/*
 * Declares the meeting side of the meeting screen: its API and menu entries, listener registration
 * paired with removal and a final destroy, one init method for each way the screen was opened,
 * answering or declining an incoming meeting, leaving or ending it, and in-meeting actions such as
 * muting, raised hands, recording, the float window and the camera angle.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.content.Intent;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.sdk.ConfApi;

import java.util.List;

/**
 * The meeting screen's meeting logic: how it was opened (join, start, incoming, return), the
 * meeting's controls and leaving it.
 */
public interface ConfHelper {
    ConfApi getConfApi();

    List<PopWindowItem> getMoreItemList();

    void addListener();

    void removeListener();

    void destroy();

    void rejectConf();

    void acceptConf(boolean isVideo);

    void leaveOrEndConf(int reason);

    void incomingConfInitData(Intent intent);

    void joinConfByIdInitData(Intent intent);

    void returnConfInitData(Intent intent);

    void floatWindowReturnConf();

    void startConfInitData(Intent intent);

    void joinConfOneKeyInitData(Intent intent);

    void anonymousJoinConfInitData(Intent intent);

    void muteSelf(boolean isMute);

    void exit();

    void onBackPressed();

    void handleRaiseHandsUp(int attendeeId, boolean isRaise);

    void handleStartRecord(boolean isRecording);

    void showFloatWindow();

    void setCameraAngle(int angle);
}
