/* Stand-in for AndroidPdfViewer 2.x (needs native pdfium; not served on Maven Central): the members the app calls, over Android PdfRenderer. */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
