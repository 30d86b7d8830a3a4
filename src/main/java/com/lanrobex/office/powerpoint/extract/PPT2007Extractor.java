/*
 * Opens a .pptx file as a ZipFile, wraps it in an IZipFile adapter and hands that adapter, an
 * empty ResourceEntityContainer, this extractor and the TempFileManager to DocumentLoader.load,
 * then returns the container. Another thread can stop a running extraction with cancel, and
 * checkCancel turns that flag or a thread interrupt into an InterruptedIOException.
 */
package com.lanrobex.office.powerpoint.extract;

import com.lanrobex.office.TempFileManager;
import com.lanrobex.office.powerpoint.extractor.pptx.loader.DocumentLoader;
import com.lanrobex.zip.IZipFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Extracts a .pptx package into a ResourceEntityContainer through DocumentLoader. */
public class PPT2007Extractor {
    public interface ExtractStatusListener {
        void onExtractProgressChanged(int progress);
    }

    private final ExtractStatusListener listener;
    /**
     * Volatile so that a cancel call on one thread is seen by the thread running extract without
     * any locking.
     */
    private volatile boolean canceled;

    public PPT2007Extractor(ExtractStatusListener listener) {
        this.listener = listener;
    }

    public ExtractStatusListener getExtractStatusListener() {
        return listener;
    }

    public void cancel() {
        canceled = true;
    }

    /**
     * Uses isInterrupted, which leaves the interrupt flag set, so later interrupt checks still see
     * it.
     */
    public void checkCancel() throws InterruptedIOException {
        if (canceled || Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("extract canceled");
        }
    }

    public ResourceEntityContainer extract(File file, TempFileManager tempFileManager) throws Exception {
        final ZipFile zip = new ZipFile(file);
        ResourceEntityContainer entities = new ResourceEntityContainer();
        try {
            new DocumentLoader().load(new IZipFile() {
                public ZipEntry getEntry(String name) {
                    return zip.getEntry(name);
                }

                public InputStream getInputStream(ZipEntry entry) throws IOException {
                    return zip.getInputStream(entry);
                }

                public void close() throws IOException {
                    zip.close();
                }
            }, entities, this, tempFileManager);
        } finally {
            // Closes the archive whether load returns or throws; the container is returned only
            // when load completes.
            zip.close();
        }
        return entities;
    }
}
