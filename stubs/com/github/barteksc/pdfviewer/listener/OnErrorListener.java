/* Stand-in for AndroidPdfViewer 2.x (needs native pdfium; not served on Maven Central): the members the app calls, over Android PdfRenderer. */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
