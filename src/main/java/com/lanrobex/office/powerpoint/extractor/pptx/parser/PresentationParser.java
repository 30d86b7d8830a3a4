/*
 * Gives each parse a new PresentationHandler, so the returned handler holds the slide size and the
 * ordered slide relationship ids of that one presentation part.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.PresentationHandler;
import com.lanrobex.zip.IZipFile;

/** Parses a part into a PresentationHandler. */
public class PresentationParser extends BaseParser {
    public PresentationParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new PresentationHandler();
    }
}
