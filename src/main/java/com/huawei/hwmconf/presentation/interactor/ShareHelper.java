package com.huawei.hwmconf.presentation.interactor;

import android.content.Intent;

/**
 * Sharing this device's screen from the meeting screen.
 */
public interface ShareHelper {
    void addListener();

    void removeListener();

    void destroy();

    /**
     * The share button: stops a running share, else asks the user to allow screen capture.
     */
    void onClickShare();

    /**
     * The user allowed screen capture (the consent's result data): sharing starts.
     */
    void startShareScreen(Intent intent);
}
