package com.lanrobex.office.word.content;

import com.lanrobex.office.wio.docmodel.impl.TextDocument;
import com.lanrobex.office.wio.docmodel.impl.WordDocument;

/** The view's side of a WordDocument: its main text, read and edited by character offset. */
public class WordDoc {
    private final WordDocument document;

    private WordDoc(WordDocument document) {
        this.document = document;
    }

    public static WordDoc wrap(WordDocument document) {
        return new WordDoc(document);
    }

    /** Offset after the last character loaded so far. */
    public int end() {
        return document.getMainText().getText().length();
    }

    public CharSequence text() {
        return document.getMainText().getText();
    }

    public java.util.List<TextDocument> shapes() {
        return document.getShapes();
    }
}
