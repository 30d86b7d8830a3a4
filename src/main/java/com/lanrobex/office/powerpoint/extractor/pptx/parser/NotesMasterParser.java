/*
 * Supplies a new NotesMasterHandler per parse; with no overridden callbacks, the returned handler
 * only shows that the notes master part parsed.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.NotesMasterHandler;
import com.lanrobex.zip.IZipFile;

/** Parses a part into a NotesMasterHandler. */
public class NotesMasterParser extends BaseParser {
    public NotesMasterParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new NotesMasterHandler();
    }
}
