package com.drarezo.mail.controller;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.drarezo.mail.Account;
import com.drarezo.mail.AccountStats;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.activity.MessageReference;
import com.drarezo.mail.activity.setup.AccountSetupCheckSettings;
import com.drarezo.mail.mailstore.AttachmentViewInfo;
import com.drarezo.mail.mailstore.LocalFolder;
import com.drarezo.mail.mailstore.LocalMessage;
import com.drarezo.mail.mailstore.LocalStore;
import com.drarezo.mail.mailstore.ProgressFileOutputStream;
import com.melletix.k9.mail.AuthenticationFailedException;
import com.melletix.k9.mail.FetchProfile;
import com.melletix.k9.mail.Flag;
import com.melletix.k9.mail.Folder;
import com.melletix.k9.mail.Message;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.Store;
import com.melletix.k9.mail.Transport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Moves mail between the servers and the local store: lists folders, synchronises mailboxes,
 * loads messages and attachments, sets flags, deletes, keeps drafts and sends. The work runs in
 * order on one background thread; listeners hear about it on that thread.
 */
public class MessagingController {
    private static final String TAG = "MessagingController";
    public static final long INVALID_MESSAGE_ID = -1;

    private static MessagingController sInstance;

    private final Context mContext;
    private final Set<MessagingListener> mListeners = new CopyOnWriteArraySet<>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private MessagingController(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized MessagingController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MessagingController(context);
        }
        return sInstance;
    }

    public void addListener(MessagingListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(MessagingListener listener) {
        mListeners.remove(listener);
    }

    public void refreshListener(MessagingListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /** The registered listeners, plus the one given for this call. */
    private Set<MessagingListener> listeners(MessagingListener listener) {
        Set<MessagingListener> set = new HashSet<>(mListeners);
        if (listener != null) {
            set.add(listener);
        }
        return set;
    }

    private void put(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    public void listFolders(Account account, boolean refreshRemote, MessagingListener listener) {
        put(() -> listFoldersSynchronous(account, refreshRemote, listener));
    }

    /**
     * Tells the listeners the account's local folders; first brings the folder list from the
     * server when asked to or when there is none yet.
     */
    public void listFoldersSynchronous(Account account, boolean refreshRemote, MessagingListener listener) {
        for (MessagingListener l : listeners(listener)) {
            l.listFoldersStarted(account);
        }
        try {
            LocalStore localStore = account.getLocalStore();
            List<LocalFolder> folders = localStore.getPersonalNamespaces(false);
            if (refreshRemote || folders.isEmpty()) {
                refreshRemoteFolders(account);
                folders = localStore.getPersonalNamespaces(false);
            }
            for (MessagingListener l : listeners(listener)) {
                l.listFolders(account, folders);
            }
        } catch (Exception e) {
            Log.e(TAG, "listFolders failed", e);
            for (MessagingListener l : listeners(listener)) {
                l.listFoldersFailed(account, e.getMessage());
            }
            return;
        }
        for (MessagingListener l : listeners(listener)) {
            l.listFoldersFinished(account);
        }
    }

    private void refreshRemoteFolders(Account account) throws MessagingException {
        Store store = account.getRemoteStore();
        List<? extends Folder> remoteFolders = store.getPersonalNamespaces(false);
        LocalStore localStore = account.getLocalStore();
        Set<String> names = new HashSet<>();
        for (Folder remote : remoteFolders) {
            names.add(remote.getName());
            localStore.getFolder(remote.getName()).create(Folder.FolderType.HOLDS_MESSAGES);
        }
        for (LocalFolder local : localStore.getPersonalNamespaces(false)) {
            if (!names.contains(local.getName()) && !local.getName().equals(account.getDraftsFolderName())) {
                local.delete(true);
            }
        }
        if (Preferences.getPreferences(mContext).getAccount(account.getUuid()) != null) {
            account.save(Preferences.getPreferences(mContext));
        }
    }

    public void synchronizeMailbox(Account account, String folderName, MessagingListener listener, Folder providedRemoteFolder) {
        put(() -> synchronizeMailboxSynchronous(account, folderName, listener, providedRemoteFolder));
    }

    /**
     * Brings the newest messages of a folder, as many as the folder shows, and their flags into
     * the local store.
     */
    void synchronizeMailboxSynchronous(Account account, String folderName, MessagingListener listener, Folder providedRemoteFolder) {
        for (MessagingListener l : listeners(listener)) {
            l.synchronizeMailboxStarted(account, folderName);
        }
        LocalFolder local = null;
        Folder remote = null;
        try {
            local = account.getLocalStore().getFolder(folderName);
            local.open(Folder.OPEN_MODE_RW);
            remote = providedRemoteFolder != null ? providedRemoteFolder : account.getRemoteStore().getFolder(folderName);
            remote.open(Folder.OPEN_MODE_RW);
            int count = remote.getMessageCount();
            int limit = local.getVisibleLimit();
            List<? extends Message> remoteMessages = new ArrayList<>();
            if (count > 0) {
                // The Exchange folder pages by end - start, so the window starts before the first message it brings
                remoteMessages = remote.getMessages(Math.max(0, count - limit), count, null, null);
            }
            Set<String> remoteUids = new HashSet<>();
            int newMessages = 0;
            int done = 0;
            for (Message message : remoteMessages) {
                remoteUids.add(message.getUid());
                LocalMessage existing = local.getMessage(message.getUid());
                if (existing == null) {
                    newMessages++;
                    local.appendMessages(Collections.singletonList(message));
                } else {
                    for (Flag flag : new Flag[]{Flag.SEEN, Flag.FLAGGED}) {
                        if (existing.isSet(flag) != message.isSet(flag)) {
                            existing.setFlag(flag, message.isSet(flag));
                        }
                    }
                }
                for (MessagingListener l : listeners(listener)) {
                    l.synchronizeMailboxProgress(account, folderName, ++done, remoteMessages.size());
                }
            }
            if (account.isSyncRemoteDeletions() && count <= limit) {
                for (LocalMessage message : local.getMessages(null)) {
                    if (!remoteUids.contains(message.getUid()) && !message.getUid().startsWith("K9LOCAL:")) {
                        local.destroyMessage(message.getId());
                    }
                }
            }
            local.setMoreMessages(count > limit);
            int unread = local.getUnreadMessageCount();
            for (MessagingListener l : listeners(listener)) {
                l.folderStatusChanged(account, folderName, unread);
                l.synchronizeMailboxFinished(account, folderName, count, newMessages);
            }
        } catch (Exception e) {
            Log.e(TAG, "synchronizeMailbox failed", e);
            if (e instanceof AuthenticationFailedException) {
                AccountRxBus.getInstance().post(new AccountEvent.AccountAuthFailEvent(account));
            }
            for (MessagingListener l : listeners(listener)) {
                l.synchronizeMailboxFailed(account, folderName, e.getMessage());
            }
        } finally {
            if (local != null) {
                local.close();
            }
            if (remote != null && providedRemoteFolder == null) {
                remote.close();
            }
        }
    }

    /**
     * Shows more messages of the folder, then brings them from the server.
     */
    public void loadMoreMessages(Account account, String folderName, MessagingListener listener) {
        put(() -> {
            try {
                LocalFolder local = account.getLocalStore().getFolder(folderName);
                local.open(Folder.OPEN_MODE_RW);
                local.setVisibleLimit(local.getVisibleLimit() + account.getDisplayCount());
            } catch (MessagingException e) {
                Log.e(TAG, "loadMoreMessages failed", e);
            }
            synchronizeMailboxSynchronous(account, folderName, listener, null);
        });
    }

    /**
     * The stored message, if its body is on the device; otherwise throws, and the caller loads it
     * from the server.
     */
    public LocalMessage loadMessage(Account account, String folderName, String uid) throws MessagingException {
        LocalMessage message = account.getLocalStore().getFolder(folderName).getMessage(uid);
        if (message == null || !message.isBodyDownloaded()) {
            throw new MessagingException("Message " + uid + " is not downloaded");
        }
        if (!message.isSet(Flag.SEEN)) {
            setFlag(account, folderName, Collections.singletonList(message), Flag.SEEN, true);
        }
        return message;
    }

    public void loadMessageRemote(Account account, String folderName, String uid, MessagingListener listener) {
        put(() -> {
            try {
                Folder remote = account.getRemoteStore().getFolder(folderName);
                remote.open(Folder.OPEN_MODE_RW);
                try {
                    Message message = remote.getMessage(uid);
                    FetchProfile fp = new FetchProfile();
                    fp.add(FetchProfile.Item.BODY);
                    remote.fetch(Collections.singletonList(message), fp, null);
                    LocalFolder local = account.getLocalStore().getFolder(folderName);
                    local.appendMessages(Collections.singletonList(message));
                } finally {
                    remote.close();
                }
                for (MessagingListener l : listeners(listener)) {
                    l.loadMessageRemoteFinished(account, folderName, uid);
                }
            } catch (Exception e) {
                Log.e(TAG, "loadMessageRemote failed", e);
                for (MessagingListener l : listeners(listener)) {
                    l.loadMessageRemoteFailed(account, folderName, uid, e);
                }
            }
        });
    }

    /**
     * Sets a flag on local messages at once and on the server in the background.
     */
    public void setFlag(Account account, String folderName, List<? extends Message> messages, Flag flag, boolean value) {
        try {
            for (Message message : messages) {
                message.setFlag(flag, value);
            }
        } catch (MessagingException e) {
            Log.e(TAG, "setFlag failed", e);
        }
        List<String> uids = new ArrayList<>();
        for (Message message : messages) {
            uids.add(message.getUid());
        }
        put(() -> {
            setFlagRemote(account, folderName, uids, flag, value);
            notifyFolderStatus(account, folderName);
        });
    }

    /**
     * Sets a flag on stored messages named by their row ids, across folders.
     */
    public void setFlag(Account account, List<Long> messageIds, Flag flag, boolean value) {
        try {
            for (Map.Entry<String, List<LocalMessage>> entry : byFolder(account, messageIds).entrySet()) {
                setFlag(account, entry.getKey(), entry.getValue(), flag, value);
            }
        } catch (MessagingException e) {
            Log.e(TAG, "setFlag failed", e);
        }
    }

    private Map<String, List<LocalMessage>> byFolder(Account account, List<Long> messageIds) throws MessagingException {
        Map<String, List<LocalMessage>> map = new LinkedHashMap<>();
        LocalStore store = account.getLocalStore();
        for (long id : messageIds) {
            LocalMessage message = store.getMessage(id);
            if (message != null) {
                String folder = message.getFolder().getName();
                if (!map.containsKey(folder)) {
                    map.put(folder, new ArrayList<>());
                }
                map.get(folder).add(message);
            }
        }
        return map;
    }

    private void setFlagRemote(Account account, String folderName, List<String> uids, Flag flag, boolean value) {
        try {
            Folder remote = account.getRemoteStore().getFolder(folderName);
            remote.open(Folder.OPEN_MODE_RW);
            try {
                List<Message> messages = new ArrayList<>();
                for (String uid : uids) {
                    if (!uid.startsWith("K9LOCAL:")) {
                        messages.add(remote.getMessage(uid));
                    }
                }
                if (!messages.isEmpty()) {
                    remote.setFlags(messages, EnumSet.of(flag), value);
                }
            } finally {
                remote.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "setFlag on the server failed", e);
        }
    }

    private void notifyFolderStatus(Account account, String folderName) {
        try {
            int unread = account.getLocalStore().getFolder(folderName).getUnreadMessageCount();
            for (MessagingListener l : listeners(null)) {
                l.folderStatusChanged(account, folderName, unread);
            }
        } catch (MessagingException e) {
            Log.e(TAG, "folder status failed", e);
        }
    }

    public void deleteMessage(MessageReference reference, MessagingListener listener) {
        Account account = Preferences.getPreferences(mContext).getAccount(reference.getAccountUuid());
        put(() -> {
            try {
                LocalMessage message = account.getLocalStore().getFolder(reference.getFolderName()).getMessage(reference.getUid());
                if (message != null) {
                    deleteSynchronous(account, Collections.singletonList(message));
                }
            } catch (MessagingException e) {
                Log.e(TAG, "deleteMessage failed", e);
            }
            for (MessagingListener l : listeners(listener)) {
                l.deleteMessageFinished(account, reference.getFolderName(), reference.getUid());
            }
        });
    }

    /**
     * Deletes stored messages named by their row ids: to the trash, or for good when they are in
     * the trash already.
     */
    public void deleteMessages(Account account, List<Long> messageIds, MessagingListener listener) {
        put(() -> {
            try {
                for (Map.Entry<String, List<LocalMessage>> entry : byFolder(account, messageIds).entrySet()) {
                    deleteSynchronous(account, entry.getValue());
                    for (MessagingListener l : listeners(listener)) {
                        for (LocalMessage message : entry.getValue()) {
                            l.deleteMessageFinished(account, entry.getKey(), message.getUid());
                        }
                    }
                }
            } catch (MessagingException e) {
                Log.e(TAG, "deleteMessages failed", e);
            }
        });
    }

    private void deleteSynchronous(Account account, List<LocalMessage> messages) throws MessagingException {
        LocalFolder folder = messages.get(0).getFolder();
        String trash = account.getTrashFolderName();
        boolean forGood = trash == null || trash.equals(folder.getName());
        List<Message> remoteMessages = new ArrayList<>();
        try {
            Folder remote = account.getRemoteStore().getFolder(folder.getName());
            for (LocalMessage message : messages) {
                if (!message.getUid().startsWith("K9LOCAL:")) {
                    remoteMessages.add(remote.getMessage(message.getUid()));
                }
            }
            if (!remoteMessages.isEmpty()) {
                remote.open(Folder.OPEN_MODE_RW);
                if (forGood) {
                    remote.setFlags(remoteMessages, EnumSet.of(Flag.DELETED), true);
                } else {
                    remote.delete(remoteMessages, trash);
                }
            }
        } catch (MessagingException e) {
            Log.e(TAG, "delete on the server failed", e);
            throw e;
        }
        if (forGood) {
            for (LocalMessage message : messages) {
                folder.destroyMessage(message.getId());
            }
        } else {
            folder.moveMessages(messages, account.getLocalStore().getFolder(trash));
        }
        notifyFolderStatus(account, folder.getName());
    }

    /**
     * Puts a message in the outbox and sends what the outbox holds.
     */
    public void sendMessage(Account account, Message message, MessagingListener listener) {
        try {
            account.getLocalStore().getFolder(LocalStore.OUTBOX).appendMessages(Collections.singletonList(message));
        } catch (MessagingException e) {
            for (MessagingListener l : listeners(listener)) {
                l.sendPendingMessagesFailed(account, e);
            }
            return;
        }
        sendPendingMessages(account, listener);
    }

    public void sendPendingMessages(Account account, MessagingListener listener) {
        put(() -> sendPendingMessagesSynchronous(account, listener));
    }

    /**
     * Sends every message of the outbox. A message the server refuses for good goes to the
     * drafts; one that failed for now stays for the next try.
     */
    private void sendPendingMessagesSynchronous(Account account, MessagingListener listener) {
        List<LocalMessage> messages;
        LocalFolder outbox;
        try {
            outbox = account.getLocalStore().getFolder(LocalStore.OUTBOX);
            if (!outbox.exists() || (messages = outbox.getMessages(null)).isEmpty()) {
                return;
            }
        } catch (MessagingException e) {
            Log.e(TAG, "outbox unavailable", e);
            return;
        }
        for (MessagingListener l : listeners(listener)) {
            l.sendPendingMessagesStarted(account);
        }
        try {
            Transport transport = Transport.getInstance(mContext, account);
            MessagingException failure = null;
            for (LocalMessage message : messages) {
                try {
                    transport.sendMessage(message);
                    outbox.destroyMessage(message.getId());
                } catch (MessagingException e) {
                    if (e.isPermanentFailure() && account.hasDraftsFolder()) {
                        outbox.moveMessages(Collections.singletonList(message),
                                account.getLocalStore().getFolder(account.getDraftsFolderName()));
                    }
                    failure = e;
                }
            }
            if (failure != null) {
                throw failure;
            }
        } catch (MessagingException e) {
            Log.e(TAG, "sending failed", e);
            for (MessagingListener l : listeners(listener)) {
                l.sendPendingMessagesFailed(account, e);
            }
            return;
        }
        for (MessagingListener l : listeners(listener)) {
            l.sendPendingMessagesSuccess(account);
            l.sendPendingMessagesCompleted(account);
        }
    }

    /**
     * Keeps a draft in the drafts folder, replacing the draft with the same uid, and tells the
     * handler the draft's row id. A draft that answers another message stays on the device: the
     * gateway would send it.
     */
    public void saveDraft(Account account, Message message, MessageReference reference, Handler handler, int what,
                          boolean replace) {
        put(() -> {
            long id = INVALID_MESSAGE_ID;
            try {
                LocalFolder drafts = account.getLocalStore().getFolder(account.getDraftsFolderName());
                drafts.appendMessages(Collections.singletonList(message));
                LocalMessage stored = drafts.getMessage(message.getUid());
                id = stored.getId();
                if (message.getHeader("In-Reply-To").length == 0) {
                    Folder remote = account.getRemoteStore().getFolder(account.getDraftsFolderName());
                    remote.open(Folder.OPEN_MODE_RW);
                    try {
                        remote.appendMessages(Collections.singletonList(stored));
                        if (replace && !stored.getUid().startsWith("K9LOCAL:")) {
                            remote.setFlags(Collections.singletonList(remote.getMessage(stored.getUid())), EnumSet.of(Flag.DELETED), true);
                        }
                    } finally {
                        remote.close();
                    }
                }
            } catch (MessagingException e) {
                Log.e(TAG, "saveDraft failed", e);
            }
            if (handler != null) {
                handler.obtainMessage(what, id).sendToTarget();
            }
        });
    }

    /**
     * Finds messages on the server and keeps them in the local folder.
     */
    public void searchRemoteMessages(Account account, String folderName, String query, MessagingListener listener) {
        put(() -> {
            for (MessagingListener l : listeners(listener)) {
                l.remoteSearchStarted(folderName);
            }
            try {
                Folder remote = account.getRemoteStore().getFolder(folderName);
                remote.open(Folder.OPEN_MODE_RO);
                List<? extends Message> found = remote.search(query, Folder.SearchCondition.TEXT, null, null);
                LocalFolder local = account.getLocalStore().getFolder(folderName);
                for (Message message : found) {
                    if (local.getMessage(message.getUid()) == null) {
                        local.appendMessages(Collections.singletonList(message));
                    }
                }
                for (MessagingListener l : listeners(listener)) {
                    l.remoteSearchFinished(folderName, found.size(), found.size(), null);
                }
            } catch (Exception e) {
                Log.e(TAG, "remote search failed", e);
                for (MessagingListener l : listeners(listener)) {
                    l.remoteSearchFailed(folderName, e.getMessage());
                }
            }
        });
    }

    /**
     * Downloads one attachment of a stored message into its file; blocks until done.
     */
    public File loadAttachment(Account account, LocalMessage message, AttachmentViewInfo info) throws MessagingException {
        LocalFolder local = message.getFolder();
        int position = message.getAttachmentPosition(info);
        File file = local.getAttachmentFile(message.getId(), position, info.displayName);
        Folder remote = account.getRemoteStore().getFolder(local.getName());
        remote.open(Folder.OPEN_MODE_RW);
        remote.fetchPart(remote.getMessage(message.getUid()), info.part, null);
        file.getParentFile().mkdirs();
        try {
            return local.saveAttachment(message, position, info.part.getBody(),
                    new ProgressFileOutputStream(file, info.part.getDisposition()), file);
        } catch (java.io.FileNotFoundException e) {
            throw new MessagingException("Unable to write " + file, e);
        }
    }

    public void getAccountStats(Context context, Account account, MessagingListener listener) {
        put(() -> {
            try {
                AccountStats stats = account.getStats(context);
                for (MessagingListener l : listeners(listener)) {
                    l.accountStatusChanged(account, stats);
                }
            } catch (MessagingException e) {
                Log.e(TAG, "account stats failed", e);
            }
        });
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Removes the new-mail notification of the account. */
    public void cancelNotificationsForAccount(Account account) {
        notificationManager().cancel(account.getUuid(), 0);
    }

    /** Removes the notification of a certificate error of one direction of the account. */
    public void clearCertificateErrorNotifications(Account account, AccountSetupCheckSettings.CheckDirection direction) {
        notificationManager().cancel(account.getUuid(), 1 + direction.ordinal());
    }
}
