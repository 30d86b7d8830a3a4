/*
 * Writes a file while reporting progress: each write(byte[], int, int) call adds its length to a
 * running count and passes the new total to every registered listener whose tag equals this
 * stream's tag. Listeners are registered statically, so one listener hears any stream opened with
 * its tag.
 */
package com.drarezo.mail.mailstore;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A file output that tells the listeners with the same tag how many bytes it has written.
 */
public class ProgressFileOutputStream extends FileOutputStream {
    /**
     * Shared by all streams; the copy-on-write list lets a listener be added or removed while a
     * write is going through it.
     */
    private static final List<ProgressListener> sListeners = new CopyOnWriteArrayList<>();
    private final String mTag;
    private long mCount;

    public ProgressFileOutputStream(File file, String tag) throws FileNotFoundException {
        super(file);
        mTag = tag;
    }

    public static void addListener(ProgressListener listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(ProgressListener listener) {
        sListeners.remove(listener);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        super.write(b, off, len);
        // Running total, e.g. writes of 4096 then 1000 bytes report 4096 then 5096.
        mCount += len;
        for (ProgressListener listener : sListeners) {
            if (TextUtils.equals(listener.getTag(), mTag)) {
                listener.onProgress(mCount);
            }
        }
    }
}
