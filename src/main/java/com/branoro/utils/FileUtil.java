package com.branoro.utils;

import android.support.annotation.DrawableRes;

import com.drarezo.mail.helper.AttachmentHelper;
import com.drarezo.util.FileUtils;

/** Icons and sizes of the files shown in chats and favourites. */
public final class FileUtil {

    private FileUtil() {
    }

    /** The icon of a file type (its extension without the dot). */
    public static @DrawableRes int getFileIcon(String extension) {
        return AttachmentHelper.getFileIcon(extension);
    }

    /** The extension of the file name, without the dot; "" when none. */
    public static String getExtFromFilename(String fileName) {
        return FileUtils.getFileExtension(fileName);
    }

    /** A byte count as B, KB, MB or GB. */
    public static String formatFileSize(long size) {
        return com.drarezo.util.FileUtil.convertFileSize(size);
    }
}
