/*
 * Copies a document stream into a cache file, reports whether it is encrypted and can keep that
 * copy as the single document its view loads. The order of calls is checkEncrypted(stream, true)
 * and then loadFile; loadFile hands the kept file to the view's load and wraps the listener so
 * that every callback is posted to the main thread. release deletes the kept copy, and
 * DocumentView.destroy calls it.
 */
package com.lanrobex.sdk;

import android.os.Handler;
import android.os.Looper;

import com.lanrobex.office.TempFileManager;
import com.lanrobex.office.wio.convert.ImporterBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Hands a document to its view: checkEncrypted takes the document's bytes, loadFile shows them. */
public class DocumentViewController {
    private final DocumentView view;
    /**
     * Handler on the main looper; callbacks that load makes on its worker thread are re-posted
     * through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The kept copy, owned by this controller; null until checkEncrypted runs with keep, and again
     * after release.
     */
    private File file;

    DocumentViewController(DocumentView view) {
        this.view = view;
    }

    /**
     * Reads the stream to its end (the caller closes it) and tells whether the document is
     * encrypted. With keep, the bytes become the document that loadFile shows.
     */
    public boolean checkEncrypted(InputStream stream, boolean keep) throws IOException {
        // The whole stream is copied to a file because ImporterBase.isEncrypted and the views'
        // load both take a File.
        File copy = new TempFileManager(new File(view.getContext().getCacheDir(), "office")).createTempFile("documents", "document", ".bin");
        OutputStream out = new FileOutputStream(copy);
        try {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 only at end of stream; each chunk is at most 8192 bytes.
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // Closed in finally so a failing read still releases the output file handle.
            out.close();
        }
        boolean encrypted = ImporterBase.isEncrypted(copy);
        if (keep) {
            // The earlier kept document is deleted before it is replaced, so at most one copy is
            // held at a time.
            release();
            file = copy;
        } else {
            // Without keep, only this copy is deleted and any earlier kept document stays
            // loadable.
            copy.delete();
        }
        return encrypted;
    }

    /** Loads the document kept by checkEncrypted with the password (null for none). */
    public void loadFile(String password, final LoadListener listener) {
        if (file == null) {
            throw new IllegalStateException("no document: call checkEncrypted(stream, true) first");
        }
        // Each wrapped callback posts to mainHandler, so the caller's listener always runs on the
        // main thread, whatever thread load reports from.
        view.load(file, password, new LoadListener() {
            public void onProgressChanged(final int progress) {
                mainHandler.post(new Runnable() {
                    public void run() {
                        listener.onProgressChanged(progress);
                    }
                });
            }

            public void onWrongPassword() {
                mainHandler.post(new Runnable() {
                    public void run() {
                        listener.onWrongPassword();
                    }
                });
            }

            public void onError(final String message, final Throwable throwable) {
                mainHandler.post(new Runnable() {
                    public void run() {
                        listener.onError(message, throwable);
                    }
                });
            }

            public void onDocumentLoaded() {
                mainHandler.post(new Runnable() {
                    public void run() {
                        // Invalidated before the listener runs, so the view redraws with the
                        // loaded document.
                        view.invalidate();
                        listener.onDocumentLoaded();
                    }
                });
            }
        });
    }

    void release() {
        // The null check makes release safe to call repeatedly; later calls do nothing.
        if (file != null) {
            file.delete();
            file = null;
        }
    }
}
