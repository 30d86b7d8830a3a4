package com.lanrobex.office.wio.docmodel.impl;

/** A text flow (the main text or a shape's text): paragraphs, each ending with '\n'. */
public class TextDocument {
    final StringBuilder text = new StringBuilder();
    private final TextDocumentLoader loader = new TextDocumentLoader(this);

    public TextDocumentLoader getLoader() {
        return loader;
    }

    public StringBuilder getText() {
        return text;
    }
}
