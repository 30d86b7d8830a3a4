/*
 * Callbacks a document viewer sends while it creates its view, loads a document and moves between
 * pages.
 */
package com.drarezo.viewer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import java.io.File;

/**
 * Told how loading a document in a viewer goes.
 */
public interface DocumentLoadListener {
    void onDocumentViewCreated(@NonNull View view);

    void onProgressChanged(int progress);

    void onWrongPassword();

    /**
     * The file and the message may both be null.
     */
    void onError(@Nullable File file, @Nullable String message, Throwable throwable);

    void onDocumentLoaded(int totalPages);

    /**
     * page is the current page, and totalPageCount is the document's page count.
     */
    void onPageChange(int page, int totalPageCount);
}
