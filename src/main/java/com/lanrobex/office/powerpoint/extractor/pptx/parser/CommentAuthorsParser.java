/*
 * Supplies a fresh CommentAuthorsHandler per parse call; since that handler overrides nothing,
 * parse yields an empty handler whose getRoot is the handler itself.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.CommentAuthorsHandler;
import com.lanrobex.zip.IZipFile;

/** Parses a part into a CommentAuthorsHandler. */
public class CommentAuthorsParser extends BaseParser {
    public CommentAuthorsParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new CommentAuthorsHandler();
    }
}
