package com.drarezo.util;

import com.drarezo.log.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Writing streams to files. */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    /** Copies the stream into the file (made with its folders) and closes the stream. */
    public static boolean writeFileFromIS(File file, InputStream is) {
        if (file == null || is == null) return false;
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (InputStream in = is; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return true;
        } catch (Exception e) {
            MLog.e(e);
            return false;
        }
    }
}
