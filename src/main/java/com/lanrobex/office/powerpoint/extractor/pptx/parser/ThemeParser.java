/*
 * Creates a ThemeHandler for each parse; it overrides no callbacks, so the returned handler holds
 * no theme data.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.ThemeHandler;
import com.lanrobex.zip.IZipFile;

/** Parses a part into a ThemeHandler. */
public class ThemeParser extends BaseParser {
    public ThemeParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new ThemeHandler();
    }
}
