/*
 * Extracts every entry of a zip archive under an output folder, copying each file through one 8 KB
 * buffer. Each entry's path is resolved to canonical form and, if it falls outside the folder, an
 * IOException stops the extraction at that entry. Entries written before it stay on disk.
 */
package com.branoro.news.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks a zip file into a folder. */
public class ZipUtils {
    public static void unZipFile(String zipPath, String outDir) throws IOException {
        File root = new File(outDir);
        String rootPath = root.getCanonicalPath();
        // Adding the separator makes the prefix check match whole folder names, so a sibling such
        // as /out2 does not pass for /out.
        String rootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(root, entry.getName());
                String filePath = file.getCanonicalPath();
                // Names such as ../x resolve outside root and are refused here, before anything is
                // written for them.
                if (!filePath.equals(rootPath) && !filePath.startsWith(rootPrefix)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A zip need not list a folder entry before the files inside it, so parent folders
                // are created as each file needs them.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int count;
                    // read returns only the current entry's bytes and -1 at its end, so this loop
                    // copies exactly one entry.
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
    }
}
