package com.drarezo.util;

import java.util.Locale;

/** File names and sizes as shown to the user. */
public final class FileUtils {

    private FileUtils() {
    }

    /** A byte count in the largest fitting unit, with two decimals, e.g. "1.50MB". */
    public static String byte2FitMemorySize(long byteNum) {
        if (byteNum < 0) return "shouldn't be less than zero!";
        if (byteNum < 1024) return String.format(Locale.getDefault(), "%.2fB", (double) byteNum);
        if (byteNum < 1048576) return String.format(Locale.getDefault(), "%.2fKB", (double) byteNum / 1024);
        if (byteNum < 1073741824) return String.format(Locale.getDefault(), "%.2fMB", (double) byteNum / 1048576);
        return String.format(Locale.getDefault(), "%.2fGB", (double) byteNum / 1073741824);
    }

    /** The extension after the last dot of the file name, without the dot; "" when none. */
    public static String getFileExtension(String filePath) {
        if (filePath == null) return "";
        int dot = filePath.lastIndexOf('.');
        int slash = filePath.lastIndexOf('/');
        return dot == -1 || slash >= dot ? "" : filePath.substring(dot + 1);
    }
}
