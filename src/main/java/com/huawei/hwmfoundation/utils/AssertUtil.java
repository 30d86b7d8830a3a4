/*
 * Copies bundled assets onto the device: the named single files into the internal files directory,
 * and the srModels asset folder tree into the external files directory. Both copies go through
 * FileUtil, and IO failures are logged, not thrown.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.huawei.hwmlogger.HCLog;

import java.io.File;
import java.io.IOException;

/**
 * Copies the asset files the conference SDK reads from disk.
 */
public class AssertUtil {
    private static final String TAG = "AssertUtil";

    private static final String[] CONF_FILES = {"default_camera.bmp"};

    private static final String SR_MODELS = "srModels";

    private AssertUtil() {
    }

    /**
     * Copies the single files (the camera placeholder picture) into the files directory.
     */
    public static void copyAssertFiles(Context context) {
        for (String name : CONF_FILES) {
            FileUtil.copyAssetsFile(context, name);
        }
    }

    /**
     * Copies the super-resolution model folder to the external files directory.
     */
    public static void copyAssetFolders(Context context) {
        copyFolder(context.getAssets(), SR_MODELS, FileUtil.getExternalFilesDir(context) + File.separator + SR_MODELS);
    }

    private static void copyFolder(AssetManager assets, String assetPath, String destPath) {
        try {
            // AssetManager.list gives the entry names under a path, and for a plain file it gives
            // an empty array. The loop below uses this to tell files from folders, and an empty or
            // missing folder is skipped without making its destination.
            String[] names = assets.list(assetPath);
            if (names == null || names.length == 0) {
                return;
            }
            // Made as a private directory, so it gets a .nomedia file.
            FileUtil.createPath(destPath, false);
            for (String name : names) {
                String child = assetPath + File.separator + name;
                String[] sub = assets.list(child);
                if (sub != null && sub.length > 0) {
                    // Recursion mirrors the asset tree, so srModels/a/b lands at
                    // <external>/srModels/a/b.
                    copyFolder(assets, child, destPath + File.separator + name);
                } else {
                    // copyAssetsImg closes the opened asset stream itself.
                    FileUtil.copyAssetsImg(assets.open(child), destPath + File.separator + name);
                }
            }
        } catch (IOException e) {
            HCLog.e(TAG, "copyFolder " + assetPath + ": " + e.toString());
        }
    }
}
