package com.lanrobex.office.wio.docmodel;

/** An IDocumentLoaderListener that gives no password and ignores progress. */
public class DocumentLoaderListenerAdapter implements IDocumentLoaderListener {
    public String providePassword() {
        return null;
    }

    public void notifyLoad(int progress) {
    }
}
