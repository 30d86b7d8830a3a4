/*
 * Loads a .doc file into a WordDocumentLoader by opening it with HWPF, using the listener's
 * password as the RC4 key only while parsing. It then walks every section's paragraphs, closing
 * tables as the nesting level falls, and adds each nonblank text-box paragraph as a shape.
 * Progress is reported once per section in thousandths, and cancellation is checked before each
 * paragraph.
 */
package com.lanrobex.office.wio.convert.doc;

import com.lanrobex.office.exceptions.PasswordInvalidException;
import com.lanrobex.office.wio.convert.ImporterBase;
import com.lanrobex.office.wio.docmodel.IDocumentLoaderListener;
import com.lanrobex.office.wio.docmodel.impl.WordDocumentLoader;
import com.lanrobex.tempFiles.TempFilesPackage;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Section;

/** .doc (also RC4-encrypted) read with Apache POI's HWPF: sections, paragraphs with their table depth, text boxes. */
public class DocImporter extends ImporterBase {

    @Override
    public void importFile(TempFilesPackage workDir, WordDocumentLoader loader, IDocumentLoaderListener listener) throws Exception {
        HWPFDocument document;
        InputStream in = new FileInputStream(file);
        // The key is cleared in the finally block whether parsing succeeds or fails, so it cannot
        // carry over to a later document.
        Biff8EncryptionKey.setCurrentUserPassword(listener.providePassword());
        try {
            document = new HWPFDocument(in);
        } catch (EncryptedDocumentException e) {
            // A document that will not open with this password is rethrown with
            // PasswordInvalidException as its cause.
            throw new IOException(e.getMessage(), new PasswordInvalidException());
        } finally {
            Biff8EncryptionKey.setCurrentUserPassword(null);
            in.close();
        }
        Range range = document.getRange();
        int depth = 0;
        for (int s = 0; s < range.numSections(); s++) {
            Section section = range.getSection(s);
            for (int p = 0; p < section.numParagraphs(); p++) {
                checkInterrupted();
                Paragraph paragraph = section.getParagraph(p);
                // Paragraphs outside tables count as level 0. For example, levels 2, 2, 0 call
                // endTable(1) and then endTable(0) before the third paragraph.
                int level = paragraph.isInTable() ? paragraph.getTableLevel() : 0;
                while (depth > level) {
                    loader.endTable(--depth);
                }
                depth = level;
                loader.paragraph(paragraph.text(), level);
            }
            // Tables still open at the end of a section are closed here, so a table never spans an
            // endSection.
            while (depth > 0) {
                loader.endTable(--depth);
            }
            loader.endSection();
            // For example, with 4 sections the progress after each one is 250, 500, 750 and 1000.
            listener.notifyLoad((s + 1) * 1000 / range.numSections());
        }
        Range boxes = document.getMainTextboxRange();
        for (int p = 0; boxes != null && p < boxes.numParagraphs(); p++) {
            String text = boxes.getParagraph(p).text().trim();
            if (!text.isEmpty()) {
                loader.shape(text);
            }
        }
        document.close();
    }
}
