/*
 * Shows PDF files in a PDFView. All four open overloads end in open(path, password). That method
 * records the path and starts loading, with callbacks for page change, load and error. Each
 * callback goes to the document load listener when one is set. getExtIntent hands the same file to
 * another app as application/pdf.
 */
package com.drarezo.viewer;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.drarezo.util.FileProvider7;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

/**
 * PDF documents, page by page.
 */
public class PdfFragment extends DocumentFragment {
    private PDFView pdfView;

    @NonNull
    @Override
    protected View onCreatedDocumentView() {
        // Created with null attributes because it is built in code rather than inflated.
        pdfView = new PDFView(getContext(), null);
        return pdfView;
    }

    @Override
    public void open(@NonNull File file) {
        // Opens without a password.
        open(file.getPath(), null);
    }

    @Override
    public void open(@NonNull String path) {
        open(path, null);
    }

    @Override
    public void open(@NonNull File file, String password) {
        open(file.getPath(), password);
    }

    @Override
    public void open(@NonNull String path, String password) {
        // The path is kept so getExtIntent can share the file that was opened.
        mFilePath = path;
        File file = new File(path);
        pdfView.fromFile(file)
                .password(password)
                .onPageChange((page, pageCount) -> {
                    // The listener is checked when the callback runs, so it may be set or cleared
                    // after loading has started.
                    if (mDocumentLoadListener != null) {
                        mDocumentLoadListener.onPageChange(page, pageCount);
                    }
                })
                .onLoad(pages -> {
                    if (mDocumentLoadListener != null) {
                        mDocumentLoadListener.onDocumentLoaded(pages);
                    }
                })
                .onError(t -> {
                    if (mDocumentLoadListener != null) {
                        // The error passes on the file and the throwable's message, which can be
                        // null.
                        mDocumentLoadListener.onError(file, t.getMessage(), t);
                    }
                })
                .load();
    }

    @Override
    protected Intent getExtIntent() {
        return new Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider7.getUriForFile(getContext(), new File(mFilePath)), "application/pdf");
    }
}
