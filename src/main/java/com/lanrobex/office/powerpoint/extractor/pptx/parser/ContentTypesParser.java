/*
 * Hands BaseParser a new ContentTypesHandler per call; that handler has no SAX callbacks of its
 * own, so parsing checks the part's XML but stores nothing.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.ContentTypesHandler;
import com.lanrobex.zip.IZipFile;

/** Parses a part into a ContentTypesHandler. */
public class ContentTypesParser extends BaseParser {
    public ContentTypesParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new ContentTypesHandler();
    }
}
