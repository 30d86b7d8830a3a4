/*
 * Tracks one mailbox synchronisation for a screen. Each sync callback updates the folder name,
 * progress counts or last error, then calls informUserOfStatus. A start resets the counts and
 * error and turns progress on. Finish and failure clear the folder name and turn progress off, and
 * failure also keeps the message. onResume marks the listener active and reports the current state
 * at once, while onPause only clears the flag.
 */
package com.drarezo.mail.activity;

import android.content.Context;

import com.drarezo.mail.Account;
import com.drarezo.mail.controller.MessagingListener;

/**
 * A listener that follows what the controller does for a screen (which folder is being
 * synchronised, how far, what failed) and asks the screen to show it through
 * {@link #informUserOfStatus()}.
 */
public class ActivityListener extends MessagingListener {
    /**
     * Null when built with the no-argument constructor.
     */
    private final Object mOwner;
    private String mLoadingFolderName;
    private int mFolderCompleted;
    private int mFolderTotal;
    private String mLastError;
    /**
     * Only onResume and onPause set this, and the sync callbacks here report whether it is set or
     * not.
     */
    private boolean mActive;

    public ActivityListener() {
        this(null);
    }

    public ActivityListener(Object owner) {
        mOwner = owner;
    }

    public Object getOwner() {
        return mOwner;
    }

    /** Lets a screen show or hide its busy indicator. */
    public void enableProgressIndicator(boolean enable) {
    }

    public String getLoadingFolderName() {
        return mLoadingFolderName;
    }

    public int getFolderCompleted() {
        return mFolderCompleted;
    }

    public int getFolderTotal() {
        return mFolderTotal;
    }

    public String getLastError() {
        return mLastError;
    }

    public void onResume(Context context) {
        mActive = true;
        informUserOfStatus();
    }

    public void onPause(Context context) {
        mActive = false;
    }

    public boolean isActive() {
        return mActive;
    }

    @Override
    public void synchronizeMailboxStarted(Account account, String folder) {
        mLoadingFolderName = folder;
        mFolderCompleted = 0;
        mFolderTotal = 0;
        // A new sync drops the error of an earlier failed one, so the screen stops showing it.
        mLastError = null;
        enableProgressIndicator(true);
        informUserOfStatus();
    }

    @Override
    public void synchronizeMailboxProgress(Account account, String folder, int completed, int total) {
        mFolderCompleted = completed;
        mFolderTotal = total;
        informUserOfStatus();
    }

    @Override
    public void synchronizeMailboxFinished(Account account, String folder, int totalMessagesInMailbox, int numNewMessages) {
        // Completed and total keep their last progress values; only the folder name marks that no
        // sync is running.
        mLoadingFolderName = null;
        enableProgressIndicator(false);
        informUserOfStatus();
    }

    @Override
    public void synchronizeMailboxFailed(Account account, String folder, String message) {
        mLoadingFolderName = null;
        mLastError = message;
        enableProgressIndicator(false);
        informUserOfStatus();
    }
}
