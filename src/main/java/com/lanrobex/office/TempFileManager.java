package com.lanrobex.office;

import java.io.File;
import java.io.IOException;

/** Makes temp files for extracted parts under one root directory (the app's cache), and deletes them again. */
public class TempFileManager {
    private final File root;

    public TempFileManager(File root) {
        this.root = root;
    }

    /** A new empty file in the named subdirectory; the name keeps the part's name and extension. */
    public File createTempFile(String directory, String name, String ext) throws IOException {
        File dir = new File(root, directory);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String base = name.endsWith(ext) ? name.substring(0, name.length() - ext.length()) : name;
        return File.createTempFile(base.length() < 3 ? base + "___" : base, ext, dir);
    }

    public void deleteAll() {
        delete(root);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
