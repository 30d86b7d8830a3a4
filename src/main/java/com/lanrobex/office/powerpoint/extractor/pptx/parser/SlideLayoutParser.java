/*
 * Supplies a new SlideLayoutHandler per parse; the handler keeps nothing from the layout part, so
 * getRoot returns the empty handler itself.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.SlideLayoutHandler;
import com.lanrobex.zip.IZipFile;

/** Parses a part into a SlideLayoutHandler. */
public class SlideLayoutParser extends BaseParser {
    public SlideLayoutParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new SlideLayoutHandler();
    }
}
