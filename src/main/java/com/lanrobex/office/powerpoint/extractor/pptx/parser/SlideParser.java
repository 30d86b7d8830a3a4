/*
 * A fresh SlideHandler per parse keeps the shapes of different slides apart; the returned handler
 * holds that slide's placed shapes, text and image ids.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.SlideHandler;
import com.lanrobex.zip.IZipFile;

/** Parses a part into a SlideHandler. */
public class SlideParser extends BaseParser {
    public SlideParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new SlideHandler();
    }
}
