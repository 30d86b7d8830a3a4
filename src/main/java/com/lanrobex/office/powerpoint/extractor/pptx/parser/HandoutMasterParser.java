/*
 * Creates a HandoutMasterHandler for every parse call; the handler is an empty BaseHandler
 * subclass, so parsing the part collects nothing from it.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.HandoutMasterHandler;
import com.lanrobex.zip.IZipFile;

/** Parses a part into a HandoutMasterHandler. */
public class HandoutMasterParser extends BaseParser {
    public HandoutMasterParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new HandoutMasterHandler();
    }
}
