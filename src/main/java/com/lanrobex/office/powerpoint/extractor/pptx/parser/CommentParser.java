/*
 * Creates a CommentHandler for each parse; the handler keeps no data from the comments part, so
 * the result only shows that the part parsed without error.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.CommentHandler;
import com.lanrobex.zip.IZipFile;

/** Parses a part into a CommentHandler. */
public class CommentParser extends BaseParser {
    public CommentParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new CommentHandler();
    }
}
