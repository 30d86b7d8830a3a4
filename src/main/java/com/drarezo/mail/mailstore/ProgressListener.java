package com.drarezo.mail.mailstore;

/**
 * Hears how many bytes of one download, named by its tag, have been written so far.
 */
public interface ProgressListener {
    void onProgress(long count);

    String getTag();
}
