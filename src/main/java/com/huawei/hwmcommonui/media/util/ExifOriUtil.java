package com.huawei.hwmcommonui.media.util;

import java.io.IOException;

/**
 * Rotation of a picture from its EXIF orientation.
 */
public class ExifOriUtil {
    private ExifOriUtil() {
    }

    /**
     * 90, 180 or 270 for rotated pictures; 0 otherwise or when the file can't be read.
     */
    public static int getExifOrientation(String path) {
        try {
            return MediaUtil.readPictureDegree(path);
        } catch (IOException e) {
            return 0;
        }
    }
}
