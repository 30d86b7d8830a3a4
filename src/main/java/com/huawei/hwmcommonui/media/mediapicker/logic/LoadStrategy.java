package com.huawei.hwmcommonui.media.mediapicker.logic;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * How the picker's grids and pages load pictures into their image views.
 */
public interface LoadStrategy {
    void thumbnail(Context context, String path, ImageView view);

    void thumbnail(Context context, File file, ImageView view);

    void thumbnail(Context context, String path, ImageView view, int placeholder);

    void thumbnail(Context context, File file, ImageView view, int placeholder);

    /**
     * A frame of the video at path.
     */
    void video(Context context, String path, ImageView view, int placeholder);

    /**
     * The whole picture (animated for GIFs).
     */
    void full(Context context, String path, ImageView view, int placeholder);
}
