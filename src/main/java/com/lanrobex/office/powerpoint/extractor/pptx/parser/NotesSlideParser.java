/*
 * Each parse call gets a new NotesSlideHandler, which records nothing, so the returned handler
 * carries no text from the notes part.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.NotesSlideHandler;
import com.lanrobex.zip.IZipFile;

/** Parses a part into a NotesSlideHandler. */
public class NotesSlideParser extends BaseParser {
    public NotesSlideParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new NotesSlideHandler();
    }
}
