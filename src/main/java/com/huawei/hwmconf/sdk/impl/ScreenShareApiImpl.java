/*
 * Implements screen sharing by forwarding to the ScreenShareManager singleton, which keeps the
 * sharing and annotating state and the listeners. The app's own stop and a stop caused by the data
 * conference both call the same stopShareScreen method, told apart by their arguments. Any change
 * of the data conference's screen share state reaches that method.
 */
package com.huawei.hwmconf.sdk.impl;

import android.app.Application;
import android.content.Intent;

import com.huawei.hwmconf.sdk.ScreenShareApi;
import com.huawei.hwmconf.sdk.ScreenShareListener;
import com.huawei.hwmconf.sdk.SimpleDataConfListener;
import com.huawei.hwmconf.sdk.model.dataconf.DataConfManager;
import com.huawei.hwmconf.sdk.model.share.ScreenShareManager;

/**
 * The screen share API over ScreenShareManager; stops the share when the data conference takes
 * it away (another user shares, the conference is left or the network is too poor).
 */
public class ScreenShareApiImpl implements ScreenShareApi {
    public ScreenShareApiImpl(Application application) {
        // Each constructed instance adds its own listener to DataConfManager.
        DataConfManager.getIns().addListener(new SimpleDataConfListener() {
            @Override
            public void onScreenShareStateChange(int screenShareState) {
                // The data conference's state goes in as the stop reason with false, unlike the
                // app's own stop below, which passes 0 and true.
                ScreenShareManager.getInstance().stopShareScreen(screenShareState, false);
            }
        });
    }

    @Override
    public void startShareScreen(Intent intent) {
        ScreenShareManager.getInstance().startShareScreen(intent);
    }

    @Override
    public void stopShareScreen() {
        // Reason 0 with true is the stop the app asks for through this API, as opposed to the data
        // conference path set up in the constructor.
        ScreenShareManager.getInstance().stopShareScreen(0, true);
    }

    @Override
    public boolean isScreenSharing() {
        return ScreenShareManager.getInstance().isScreenSharing();
    }

    @Override
    public void asBeginAnnotation() {
        // Begin and end set the same ScreenShareManager state that isScreenAnnotating reads back.
        ScreenShareManager.getInstance().setScreenAnnotating(true);
    }

    @Override
    public void asEndAnnotation() {
        ScreenShareManager.getInstance().setScreenAnnotating(false);
    }

    @Override
    public void addListener(ScreenShareListener listener) {
        ScreenShareManager.getInstance().addListener(listener);
    }

    @Override
    public void removeListener(ScreenShareListener listener) {
        ScreenShareManager.getInstance().removeListener(listener);
    }

    @Override
    public boolean isScreenAnnotating() {
        return ScreenShareManager.getInstance().isScreenAnnotating();
    }
}
