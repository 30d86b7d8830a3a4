/*
 * Gives each parse a fresh ExtendedPropertiesHandler; because that handler defines no callbacks,
 * the result holds no properties and getRoot returns the handler itself.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.ExtendedPropertiesHandler;
import com.lanrobex.zip.IZipFile;

/** Parses a part into a ExtendedPropertiesHandler. */
public class ExtendedPropertiesParser extends BaseParser {
    public ExtendedPropertiesParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new ExtendedPropertiesHandler();
    }
}
