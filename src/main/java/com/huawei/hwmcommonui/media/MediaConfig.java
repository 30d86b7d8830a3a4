package com.huawei.hwmcommonui.media;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the media picker and the camera keep the files they make.
 */
public class MediaConfig {
    private MediaConfig() {
    }

    /**
     * The app's own pictures folder (external when mounted, else internal), created when missing.
     */
    public static String getCameraDir(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File dir = new File(base != null ? base : context.getFilesDir(), "camera");
        if (!dir.exists() && !dir.mkdirs()) {
            return context.getFilesDir().getPath();
        }
        return dir.getPath();
    }
}
