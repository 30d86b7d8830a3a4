package com.lanrobex.sdk;

/** Outcome of DocumentViewController.loadFile, called on the main thread. */
public interface LoadListener {
    /** Progress from 0 to 10000. */
    void onProgressChanged(int progress);

    /** The document is encrypted and the password (maybe null) does not open it. */
    void onWrongPassword();

    void onError(String message, Throwable throwable);

    void onDocumentLoaded();
}
