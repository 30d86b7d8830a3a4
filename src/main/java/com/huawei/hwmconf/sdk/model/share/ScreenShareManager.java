package com.huawei.hwmconf.sdk.model.share;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.huawei.hwmconf.sdk.ScreenRecorderService;
import com.huawei.hwmconf.sdk.ScreenShareListener;
import com.huawei.hwmconf.sdk.model.dataconf.DataConfManager;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sharing the own screen: takes the share token of the data conference, runs ScreenRecorderService
 * on the screen capture permission (mScreenInfoData) and keeps the screen and frame metrics it
 * reads.
 */
public class ScreenShareManager {
    private static final String TAG = "ScreenShareManager";

    private static final ScreenShareManager INSTANCE = new ScreenShareManager();

    public volatile boolean mIsScreenSharing;

    public volatile boolean mIsScreenAnnotating;

    public Intent mScreenInfoData;

    public int mWidthPixels;

    public int mHeightPixels;

    public int mScreenDensity;

    public int mCurrentBufferWidth;

    public int mCurrentBufferHeight;

    public int mCurrentBufferBytesPixel;

    private final CopyOnWriteArrayList<ScreenShareListener> listeners = new CopyOnWriteArrayList<>();

    private ScreenShareManager() {
    }

    public static ScreenShareManager getInstance() {
        return INSTANCE;
    }

    public void addListener(ScreenShareListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ScreenShareListener listener) {
        listeners.remove(listener);
    }

    public boolean isScreenSharing() {
        return mIsScreenSharing;
    }

    public boolean isScreenAnnotating() {
        return mIsScreenAnnotating;
    }

    public void setScreenAnnotating(boolean screenAnnotating) {
        mIsScreenAnnotating = screenAnnotating;
    }

    /**
     * @param screenInfoData the result data of the screen capture permission
     */
    public void startShareScreen(Intent screenInfoData) {
        if (mIsScreenSharing) {
            return;
        }
        HCLog.i(TAG, "startShareScreen");
        mScreenInfoData = screenInfoData;
        adjustDisplayMetrics();
        DataConfManager.getIns().requestScreenShareToken();
        mIsScreenSharing = true;
        ScreenRecorderService.startProjectionLockedService();
        for (ScreenShareListener listener : listeners) {
            listener.onStartScreenShare();
        }
    }

    /**
     * @param reason why it stopped (2: the network was too poor), told to the listeners
     * @param releaseToken whether to hand the share token back to the data conference
     */
    public void stopShareScreen(int reason, boolean releaseToken) {
        if (!mIsScreenSharing) {
            return;
        }
        HCLog.i(TAG, "stopShareScreen reason: " + reason);
        mIsScreenSharing = false;
        if (releaseToken) {
            DataConfManager.getIns().releaseScreenShareToken();
        }
        ScreenRecorderService.releaseProjectionLockedService();
        for (ScreenShareListener listener : listeners) {
            listener.onStopScreenShare(reason);
        }
    }

    /**
     * Reads the real size and density of the screen.
     */
    public void adjustDisplayMetrics() {
        WindowManager windowManager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        mWidthPixels = metrics.widthPixels;
        mHeightPixels = metrics.heightPixels;
        mScreenDensity = metrics.densityDpi;
    }

    /**
     * Whether the screen turned since a capture of the given size began.
     */
    public boolean screenRotated(int width, int height) {
        adjustDisplayMetrics();
        return width != mWidthPixels || height != mHeightPixels;
    }
}
