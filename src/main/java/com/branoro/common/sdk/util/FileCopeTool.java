package com.branoro.common.sdk.util;

import java.io.File;

/** File checks of the module folders. */
public final class FileCopeTool {
    private FileCopeTool() {
    }

    /** Whether the file or folder name (e.g. "/www/") exists under the folder. */
    public static boolean isFileExist(String folder, String name) {
        return folder != null && name != null && new File(folder, name).exists();
    }
}
