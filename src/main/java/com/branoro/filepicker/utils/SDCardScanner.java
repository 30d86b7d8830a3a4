/*
 * Returns the primary external storage root as the one starting path, or an empty list when the
 * platform gives no such folder.
 */
package com.branoro.filepicker.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage roots the picker starts from.
 */
public class SDCardScanner {
    public static List<String> getExtSDCardPaths() {
        List<String> paths = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        if (root != null) {
            paths.add(root.getAbsolutePath());
        }
        return paths;
    }
}
