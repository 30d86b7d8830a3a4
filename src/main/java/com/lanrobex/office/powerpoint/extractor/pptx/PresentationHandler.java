/*
 * SAX callbacks fill public fields from presentation.xml: an sldSz element replaces the default
 * slide size, and each sldId appends its relationship id, so slideIds follows document order.
 */
package com.lanrobex.office.powerpoint.extractor.pptx;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/** Reads presentation.xml: the slide size in EMU and the relationship ids of the slides in show order. */
public class PresentationHandler extends BaseHandler {
    private static final String REL_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    public long slideWidth = 9144000;
    public long slideHeight = 6858000;
    public final List<String> slideIds = new ArrayList<String>();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("sldSz".equals(localName)) {
            // Long.parseLong throws NumberFormatException if cx or cy is absent or not a number,
            // which ends the parse.
            slideWidth = Long.parseLong(attributes.getValue("cx"));
            slideHeight = Long.parseLong(attributes.getValue("cy"));
        } else if ("sldId".equals(localName)) {
            slideIds.add(attributes.getValue(REL_NS, "id"));
        }
    }
}
