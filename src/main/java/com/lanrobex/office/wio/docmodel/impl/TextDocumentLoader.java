package com.lanrobex.office.wio.docmodel.impl;

/** Appends paragraphs to a TextDocument and tells its listener where blocks end. */
public class TextDocumentLoader {
    public interface Listener {
        void onEndTable(int stackDepth);

        void onEndParagraph(int stackDepth);

        void onEndSection();
    }

    private final TextDocument document;
    private Listener listener;

    TextDocumentLoader(TextDocument document) {
        this.document = document;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** A paragraph at table depth (0 outside tables); control characters other than tabs are dropped. */
    void addParagraph(CharSequence paragraph, int stackDepth) {
        for (int i = 0; i < paragraph.length(); i++) {
            char c = paragraph.charAt(i);
            if (c >= ' ' || c == '\t') {
                document.text.append(c);
            }
        }
        document.text.append('\n');
        if (listener != null) {
            listener.onEndParagraph(stackDepth);
        }
    }

    void endTable(int stackDepth) {
        if (listener != null) {
            listener.onEndTable(stackDepth);
        }
    }

    void endSection() {
        if (listener != null) {
            listener.onEndSection();
        }
    }
}
