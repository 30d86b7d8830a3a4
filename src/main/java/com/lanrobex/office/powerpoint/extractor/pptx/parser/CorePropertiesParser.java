/*
 * Each parse gets its own CorePropertiesHandler, an empty BaseHandler subclass, so the returned
 * object carries no fields and only confirms that the part parsed.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.CorePropertiesHandler;
import com.lanrobex.zip.IZipFile;

/** Parses a part into a CorePropertiesHandler. */
public class CorePropertiesParser extends BaseParser {
    public CorePropertiesParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new CorePropertiesHandler();
    }
}
