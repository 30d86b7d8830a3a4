package com.lanrobex.tempFiles;

import java.io.File;

/** The working directory of one loaded document; deleted with it. */
public class TempFilesPackage {
    private final File dir;

    public TempFilesPackage(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public void delete() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        dir.delete();
    }
}
