/*
 * Hands BaseParser a new TableStyleHandler on each call; the handler records nothing, so parsing
 * the table styles part only checks its XML.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.TableStyleHandler;
import com.lanrobex.zip.IZipFile;

/** Parses a part into a TableStyleHandler. */
public class TableStylesParser extends BaseParser {
    public TableStylesParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new TableStyleHandler();
    }
}
