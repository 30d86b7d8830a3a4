package com.branoro.glide;

import android.content.Context;

import java.io.File;

/** Where the picture loaders keep the files they fetched, one per key, in the app's cache. */
public final class FileCacheUtils {
    private FileCacheUtils() {
    }

    /** The cache file of the key (it may not exist yet); its folder is made. */
    public static File getIdFile(Context context, String key) {
        File folder = new File(context.getCacheDir(), "im_files");
        folder.mkdirs();
        return new File(folder, key);
    }
}
