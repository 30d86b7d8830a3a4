package com.lanrobex.office.powerpoint.extractor.pptx;

/** Parsed part of a .pptx package, kept in the resource container; the viewer reads nothing from it. */
public class ThemeHandler extends BaseHandler {
}
