/*
 * Reads a text file line by line in the chosen charset and gives each line to the loader as a
 * top-level paragraph, then ends one section. Progress estimates the bytes read from the
 * characters read and is capped at 999 until the loop finishes.
 */
package com.lanrobex.office.wio.convert.txt;

import com.lanrobex.office.wio.convert.ImporterBase;
import com.lanrobex.office.wio.docmodel.IDocumentLoaderListener;
import com.lanrobex.office.wio.docmodel.impl.WordDocumentLoader;
import com.lanrobex.tempFiles.TempFilesPackage;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/** Plain text: one paragraph a line, in the given encoding (UTF-8 when empty). */
public class TxtImporter extends ImporterBase {
    /**
     * Charset name; when it is null or empty, UTF-8 is used.
     */
    private final String encoding;

    public TxtImporter(String encoding) {
        this.encoding = encoding;
    }

    @Override
    public void importFile(TempFilesPackage workDir, WordDocumentLoader loader, IDocumentLoaderListener listener) throws Exception {
        Charset charset = encoding == null || encoding.isEmpty() ? Charset.forName("UTF-8") : Charset.forName(encoding);
        // Kept at least 1 so that an empty file does not divide by zero.
        long length = Math.max(1, file.length());
        long read = 0;
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                checkInterrupted();
                // A byte-order mark decodes as U+FEFF at the start of the first line and is
                // dropped; read is still 0 only before the first line is counted.
                if (read == 0 && line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
                loader.paragraph(line, 0);
                // Counts characters plus one for the line break, which only approximates bytes.
                // For example, in a 100-byte file a 9-character first line gives 10 * 1000 / 100 =
                // 100.
                read += line.length() + 1;
                listener.notifyLoad((int) Math.min(999, read * 1000 / length));
            }
        } finally {
            reader.close();
        }
        loader.endSection();
        listener.notifyLoad(1000);
    }
}
