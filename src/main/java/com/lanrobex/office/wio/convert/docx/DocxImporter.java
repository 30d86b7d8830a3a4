/*
 * Loads a .docx through XWPF, decrypting it first when it is encrypted, and walks the body's
 * top-level paragraphs and tables in order. paragraph and table call each other, so each nested
 * table passes a depth one greater. Each table calls endTable at its own depth after all of its
 * cells. Text boxes inside a paragraph become shapes, a top-level paragraph carrying section
 * properties ends a section, and the walk finishes with a final endSection.
 */
package com.lanrobex.office.wio.convert.docx;

import com.lanrobex.office.wio.convert.ImporterBase;
import com.lanrobex.office.wio.docmodel.IDocumentLoaderListener;
import com.lanrobex.office.wio.docmodel.impl.WordDocumentLoader;
import com.lanrobex.tempFiles.TempFilesPackage;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.apache.xmlbeans.XmlCursor;

/** .docx (also encrypted) read with Apache POI's XWPF: paragraphs, tables, sections and text boxes. */
public class DocxImporter extends ImporterBase {
    /**
     * XPath that selects every text-box content element below the cursor; the w prefix is declared
     * so that it resolves.
     */
    private static final String TEXT_BOXES =
            "declare namespace w='http://schemas.openxmlformats.org/wordprocessingml/2006/main' .//w:txbxContent";

    @Override
    public void importFile(TempFilesPackage workDir, WordDocumentLoader loader, IDocumentLoaderListener listener) throws Exception {
        // isEncrypted decides whether the package comes from decryption or straight from the file.
        InputStream in = isEncrypted(file) ? decrypt(file, listener.providePassword()) : new FileInputStream(file);
        XWPFDocument document;
        try {
            document = new XWPFDocument(in);
        } finally {
            // The stream is closed right after parsing, whether parsing succeeded or not.
            in.close();
        }
        List<IBodyElement> elements = document.getBodyElements();
        for (int i = 0; i < elements.size(); i++) {
            checkInterrupted();
            IBodyElement element = elements.get(i);
            if (element instanceof XWPFParagraph) {
                paragraph((XWPFParagraph) element, 0, loader);
            } else if (element instanceof XWPFTable) {
                table((XWPFTable) element, 0, loader);
            }
            // Progress uses the index before each element, so it stays in 0..999 here. For
            // example, 4 elements give 0, 250, 500 and 750, and 1000 is sent after closing.
            listener.notifyLoad(i * 1000 / elements.size());
        }
        // The last section is not ended by any paragraph in this walk, so it is ended here.
        loader.endSection();
        document.close();
        listener.notifyLoad(1000);
    }

    private static void paragraph(XWPFParagraph paragraph, int depth, WordDocumentLoader loader) {
        loader.paragraph(paragraph.getText(), depth);
        // Text boxes inside the paragraph follow its text as separate shapes, and the cursor is
        // disposed once the selections are read.
        XmlCursor cursor = paragraph.getCTP().newCursor();
        cursor.selectPath(TEXT_BOXES);
        while (cursor.toNextSelection()) {
            loader.shape(cursor.getTextValue());
        }
        cursor.dispose();
        // Only a top-level paragraph can end a section; a sectPr in its paragraph properties marks
        // it as a section's last paragraph.
        if (depth == 0 && paragraph.getCTP().getPPr() != null && paragraph.getCTP().getPPr().getSectPr() != null) {
            loader.endSection();
        }
    }

    private static void table(XWPFTable table, int depth, WordDocumentLoader loader) {
        for (XWPFTableRow row : table.getRows()) {
            for (XWPFTableCell cell : row.getTableCells()) {
                for (IBodyElement element : cell.getBodyElements()) {
                    if (element instanceof XWPFParagraph) {
                        paragraph((XWPFParagraph) element, depth + 1, loader);
                    } else if (element instanceof XWPFTable) {
                        table((XWPFTable) element, depth + 1, loader);
                    }
                }
            }
        }
        // This runs after all rows and cells, so nested tables close before the table that holds
        // them, and a top-level table ends with endTable(0).
        loader.endTable(depth);
    }
}
