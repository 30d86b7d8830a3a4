package com.lanrobex.office.wio.docmodel.impl;

/** What importers write a WordDocument through. */
public class WordDocumentLoader {
    private final WordDocument document;

    WordDocumentLoader(WordDocument document) {
        this.document = document;
    }

    public void paragraph(CharSequence text, int tableDepth) {
        document.getMainText().getLoader().addParagraph(text, tableDepth);
    }

    /** The table at this depth has ended. */
    public void endTable(int tableDepth) {
        document.getMainText().getLoader().endTable(tableDepth);
    }

    public void endSection() {
        document.getMainText().getLoader().endSection();
    }

    /** A shape holding text (a text box). */
    public void shape(CharSequence text) {
        TextDocument shape = new TextDocument();
        shape.getLoader().addParagraph(text, 0);
        document.getShapes().add(shape);
    }
}
