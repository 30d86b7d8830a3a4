/*
 * Supplies a new ViewPropertiesHandler per parse; the handler defines no callbacks, so the view
 * properties part is parsed and nothing from it is kept.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.ViewPropertiesHandler;
import com.lanrobex.zip.IZipFile;

/** Parses a part into a ViewPropertiesHandler. */
public class ViewPropertiesParser extends BaseParser {
    public ViewPropertiesParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new ViewPropertiesHandler();
    }
}
