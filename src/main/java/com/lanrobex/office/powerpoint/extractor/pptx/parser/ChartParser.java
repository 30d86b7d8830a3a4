/*
 * Gives BaseParser a new ChartHandler on each parse; ChartHandler adds no callbacks, so the
 * returned handler records nothing beyond a successful parse of the part.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.ChartHandler;
import com.lanrobex.zip.IZipFile;

/** Parses a part into a ChartHandler. */
public class ChartParser extends BaseParser {
    public ChartParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new ChartHandler();
    }
}
