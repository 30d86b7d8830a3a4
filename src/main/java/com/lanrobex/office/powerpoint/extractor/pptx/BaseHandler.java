package com.lanrobex.office.powerpoint.extractor.pptx;

import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of one part of a .pptx package. The parsed result is the handler itself unless a
 * subclass builds another root object.
 */
public class BaseHandler extends DefaultHandler {
    public Object getRoot() {
        return this;
    }
}
