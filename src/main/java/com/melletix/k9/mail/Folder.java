/*
 * Abstract folder that each store subclasses for its own message type T; it opens in one of two
 * int modes, lists and fetches messages, sets flags and appends. Fetches take a FetchProfile
 * saying which parts to bring, and report progress for each message through a
 * MessageRetrievalListener. The non-abstract methods are the answers for a store that cannot do
 * the operation: copy and move return null, list deletion only flags, fetchPart and search throw,
 * and areMoreMessagesAvailable says false. Subclasses override just those they support.
 */
package com.melletix.k9.mail;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A folder of a store. The default bodies are for stores that cannot do the operation.
 */
public abstract class Folder<T extends Message> {
    /**
     * The two values accepted by open as its mode argument.
     */
    public static final int OPEN_MODE_RW = 0;
    public static final int OPEN_MODE_RO = 1;

    public enum FolderClass {
        NO_CLASS, INHERITED, FIRST_CLASS, SECOND_CLASS
    }

    public enum FolderType {
        HOLDS_FOLDERS, HOLDS_MESSAGES
    }

    public enum SearchCondition {
        TEXT, SUBJECT, FROM, TO
    }

    public abstract void open(int mode) throws MessagingException;

    public abstract void close();

    public abstract boolean isOpen();

    public abstract int getMode();

    public abstract boolean create(FolderType type) throws MessagingException;

    public abstract boolean exists() throws MessagingException;

    public abstract int getMessageCount() throws MessagingException;

    public abstract int getUnreadMessageCount() throws MessagingException;

    public abstract int getFlaggedMessageCount() throws MessagingException;

    public abstract T getMessage(String uid) throws MessagingException;

    public abstract List<T> getMessages(int start, int end, Date earliestDate, MessageRetrievalListener<T> listener)
            throws MessagingException;

    public abstract Map<String, String> appendMessages(List<? extends Message> messages) throws MessagingException;

    public abstract void setFlags(List<? extends Message> messages, Set<Flag> flags, boolean value)
            throws MessagingException;

    public abstract void setFlags(Set<Flag> flags, boolean value) throws MessagingException;

    public abstract String getUidFromMessageId(Message message) throws MessagingException;

    public abstract void fetch(List<T> messages, FetchProfile fp, MessageRetrievalListener<T> listener)
            throws MessagingException;

    public abstract void delete(boolean recurse) throws MessagingException;

    public abstract String getName();

    /**
     * The default returns null rather than a map, so a caller must handle null;
     * Store.isCopyCapable likewise defaults to false.
     */
    public Map<String, String> copyMessages(List<? extends Message> messages, Folder folder) throws MessagingException {
        return null;
    }

    public Map<String, String> moveMessages(List<? extends Message> messages, Folder folder) throws MessagingException {
        return null;
    }

    /**
     * The default deletion only sets DELETED on each message through setFlags; trashFolderName is
     * ignored, so nothing is moved to a trash folder here.
     */
    public void delete(List<? extends Message> messages, String trashFolderName) throws MessagingException {
        setFlags(messages, java.util.Collections.singleton(Flag.DELETED), true);
    }

    /**
     * Throws instead of returning quietly, so a caller cannot take an unsupported fetch for an
     * empty part.
     */
    public void fetchPart(Message message, Part part, MessageRetrievalListener<Message> listener)
            throws MessagingException {
        throw new MessagingException("fetchPart is not supported by " + getClass().getSimpleName());
    }

    public List<T> search(String query, SearchCondition condition, Set<Flag> requiredFlags, Set<Flag> forbiddenFlags)
            throws MessagingException {
        throw new MessagingException("This folder does not support searching.");
    }

    /**
     * The default answers false for any index and date, whatever the folder holds.
     */
    public boolean areMoreMessagesAvailable(int indexOfOldestMessage, Date earliestDate)
            throws IOException, MessagingException {
        return false;
    }

    /**
     * A folder prints as its name in logs and string joins.
     */
    @Override
    public String toString() {
        return getName();
    }
}
