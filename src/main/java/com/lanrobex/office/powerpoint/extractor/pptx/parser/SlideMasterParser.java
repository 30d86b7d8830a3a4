/*
 * Every parse gets its own SlideMasterHandler, an empty BaseHandler subclass, so the master part
 * is read through without any data being kept.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.SlideMasterHandler;
import com.lanrobex.zip.IZipFile;

/** Parses a part into a SlideMasterHandler. */
public class SlideMasterParser extends BaseParser {
    public SlideMasterParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new SlideMasterHandler();
    }
}
