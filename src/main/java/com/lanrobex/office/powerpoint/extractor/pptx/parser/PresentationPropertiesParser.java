/*
 * Creates a fresh PresentationPropertiesHandler for each parse; the handler overrides no SAX
 * callbacks, so the returned object only confirms that the properties part parsed as XML.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.PresentationPropertiesHandler;
import com.lanrobex.zip.IZipFile;

/** Parses a part into a PresentationPropertiesHandler. */
public class PresentationPropertiesParser extends BaseParser {
    public PresentationPropertiesParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new PresentationPropertiesHandler();
    }
}
