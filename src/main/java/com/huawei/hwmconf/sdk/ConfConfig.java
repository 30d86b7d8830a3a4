package com.huawei.hwmconf.sdk;

import android.content.Context;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.FileUtil;

/**
 * Paths and limits of the conference module.
 */
public class ConfConfig {
    private static final int SCREEN_SHARE_FRAME_RATE = 15;

    /**
     * Where the data conference writes its logs (a "dataconf" folder of the log directory, which
     * feedback uploads).
     */
    public static String getDataConfLogPath(Context context) {
        return Foundation.getLogger().getLogPath() + "dataconf";
    }

    public static String getAnnotateResourcePath(Context context) {
        return FileUtil.getFileDirPath(context) + "/annoRes";
    }

    /**
     * The picture sent instead of video while the camera is off (the one TupManager gives the
     * conference SDK).
     */
    public static String getDefaultVideoImagePath(Context context) {
        return FileUtil.getFileDirPath(context) + "/default_camera.bmp";
    }

    /**
     * Frames per second sent while sharing the screen.
     */
    public static int getScreenShareFrameRate() {
        return SCREEN_SHARE_FRAME_RATE;
    }
}
