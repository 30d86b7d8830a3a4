/*
 * Writes a file or a whole folder tree into one zip file. zipFile opens the output and starts the
 * recursion with an empty prefix. add writes a directory entry ending in "/" and recurses into the
 * children with the longer prefix, or copies a plain file into its own entry.
 */
package com.drarezo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Zipping a file or a folder. */
public final class ZipUtils {

    private ZipUtils() {
    }

    public static boolean zipFile(File source, File zip) throws IOException {
        // Returns false for a null or missing source, and no zip file is created then.
        if (source == null || !source.exists()) return false;
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Entry names start with the source's own name. For example, a folder "a" holding
            // "b.txt" gives the entries "a/" and "a/b.txt".
            add(out, source, "");
        }
        return true;
    }

    private static void add(ZipOutputStream out, File file, String root) throws IOException {
        String name = root + file.getName();
        File[] children = file.listFiles();
        if (file.isDirectory()) {
            // Each directory gets its own empty entry, so empty folders are kept in the archive.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            if (children != null) {
                for (File child : children) add(out, child, name + "/");
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        // Read errors propagate out of zipFile as IOException, and the input stream is closed
        // either way.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        }
        out.closeEntry();
    }
}
