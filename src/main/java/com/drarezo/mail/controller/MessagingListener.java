/*
 * Base type for objects that receive reports from the messaging controller. Subclasses override
 * only the callbacks they need. The callbacks are grouped by operation: folder listing, mailbox
 * sync, remote message and attachment loads, sending, deletion and remote search. Each group has
 * started, progress, finished or failed variants. As a lifecycle observer, the listener ties its
 * registration with the controller to its owner's lifecycle.
 */
package com.drarezo.mail.controller;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.drarezo.mail.Account;
import com.drarezo.mail.AccountStats;
import com.drarezo.mail.BaseAccount;
import com.drarezo.mail.activity.FolderInfoHolder;
import com.drarezo.mail.mailstore.LocalFolder;
import com.melletix.k9.mail.K9MailLib;
import com.melletix.k9.mail.Message;

import java.util.List;
import java.util.Map;

/**
 * Hears what the {@link MessagingController} does. Every callback does nothing unless
 * overridden. Added to a screen's lifecycle, the listener leaves the controller when the screen
 * is destroyed.
 */
public class MessagingListener implements LifecycleObserver {

    /**
     * Runs only after this listener has been added as an observer to a Lifecycle. It fetches the
     * controller singleton through the library's context, so it needs no reference to the owning
     * screen, and it stops the controller from keeping this listener after the owner is gone.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onLifecycleDestroy() {
        MessagingController.getInstance(K9MailLib.getContext()).removeListener(this);
    }

    public void accountStatusChanged(BaseAccount account, AccountStats stats) {
    }

    public void accountSizeChanged(Account account, long oldSize, long newSize) {
    }

    public void listFoldersStarted(Account account) {
    }

    public void listFolders(Account account, List<LocalFolder> folders) {
    }

    public void listFoldersFinished(Account account) {
    }

    public void listFoldersFailed(Account account, String message) {
    }

    public void listLocalFoldersFinished(Account account, List<FolderInfoHolder> folderInfos) {
    }

    public void synchronizeMailboxStarted(Account account, String folder) {
    }

    /**
     * Reports how many of the total items have been handled so far, for example completed 3 of
     * total 10 while a folder syncs.
     */
    public void synchronizeMailboxProgress(Account account, String folder, int completed, int total) {
    }

    /**
     * Gives both the total number of messages in the mailbox and how many of them are new after
     * this sync.
     */
    public void synchronizeMailboxFinished(Account account, String folder, int totalMessagesInMailbox, int numNewMessages) {
    }

    /**
     * The message argument carries the failure text for display.
     */
    public void synchronizeMailboxFailed(Account account, String folder, String message) {
    }

    public void loadMessageRemoteFinished(Account account, String folder, String uid) {
    }

    public void loadMessageRemoteFailed(Account account, String folder, String uid, Throwable t) {
    }

    public void folderStatusChanged(Account account, String folderName, int unreadMessageCount) {
    }

    public void sendPendingMessagesStarted(Account account) {
    }

    public void sendPendingMessagesCompleted(Account account) {
    }

    public void sendPendingMessagesSuccess(Account account) {
    }

    /**
     * Carries the Throwable that stopped the send so subclasses can inspect or show it.
     */
    public void sendPendingMessagesFailed(Account account, Throwable cause) {
    }

    public void deleteMessageFinished(Account account, String folderName, String uid) {
    }

    public void remoteSearchStarted(String folder) {
    }

    /**
     * Besides the result counts, extraResults maps string keys to message lists for subclasses
     * that use them.
     */
    public void remoteSearchFinished(String folder, int numResults, int maxResults, Map<String, List<Message>> extraResults) {
    }

    public void remoteSearchFailed(String folder, String err) {
    }

    public void loadAttachmentFinished(Account account, Message message, String attachmentName) {
    }

    public void loadAttachmentFailed(Account account, Message message, String attachmentName, String reason) {
    }

    public void informUserOfStatus() {
    }
}
