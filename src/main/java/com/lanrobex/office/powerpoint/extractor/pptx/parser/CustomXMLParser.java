/*
 * Supplies a new CustomXMLHandler per parse; the handler overrides no callbacks, so the XML is
 * read through and the handler is returned without data.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.CustomXMLHandler;
import com.lanrobex.zip.IZipFile;

/** Parses a part into a CustomXMLHandler. */
public class CustomXMLParser extends BaseParser {
    public CustomXMLParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new CustomXMLHandler();
    }
}
