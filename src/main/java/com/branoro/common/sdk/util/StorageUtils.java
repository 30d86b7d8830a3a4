package com.branoro.common.sdk.util;

import com.drarezo.util.FileUtil;

/** Sizes of stored files. */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** A byte count as B, KB, MB or GB. */
    public static String size(long bytes) {
        return FileUtil.convertFileSize(bytes);
    }
}
