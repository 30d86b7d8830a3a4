package com.lanrobex.office.wio.docmodel;

/** What an importer asks of and tells the one who loads a document. */
public interface IDocumentLoaderListener {
    /** Password of an encrypted document; null for none. */
    String providePassword();

    /** Progress from 0 to 1000. */
    void notifyLoad(int progress);
}
