/*
 * Base of every message a store hands out: it keeps the uid, the folder, an internal date and a
 * set of flags, while subclasses supply the envelope and, through Part, the headers and body.
 * Flags change in two layers: setFlagInternal edits only the in-memory set, and setFlag calls it
 * by default, so a store subclass can override setFlag to also reach the server.
 */
package com.melletix.k9.mail;

import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

/**
 * A mail message as a store knows it: uid, folder and flags, with the envelope left to
 * subclasses.
 */
public abstract class Message implements Part {
    public enum RecipientType {
        TO, CC, BCC
    }

    protected String mUid;
    protected Folder mFolder;
    /**
     * An EnumSet keeps each flag once, so setting a flag twice changes nothing; getFlags returns a
     * read-only view of this set that follows later changes.
     */
    private final Set<Flag> mFlags = EnumSet.noneOf(Flag.class);
    private Date mInternalDate;

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }

    public Folder getFolder() {
        return mFolder;
    }

    public Date getInternalDate() {
        return mInternalDate;
    }

    public void setInternalDate(Date internalDate) {
        this.mInternalDate = internalDate;
    }

    public abstract String getSubject();

    public abstract void setSubject(String subject);

    public abstract Date getSentDate();

    public abstract void setSentDate(Date sentDate);

    public abstract Address[] getFrom();

    public abstract void setFrom(Address from);

    public abstract Address[] getRecipients(RecipientType type);

    public abstract void setRecipients(RecipientType type, Address[] addresses);

    public abstract Address[] getReplyTo();

    public abstract String getMessageId();

    public abstract boolean hasAttachments();

    public Set<Flag> getFlags() {
        return Collections.unmodifiableSet(mFlags);
    }

    public boolean isSet(Flag flag) {
        return mFlags.contains(flag);
    }

    /**
     * Changes the flag on this object only; stores override {@link #setFlag} to keep it.
     */
    public void setFlagInternal(Flag flag, boolean set) {
        if (set) {
            mFlags.add(flag);
        } else {
            mFlags.remove(flag);
        }
    }

    /**
     * An override that skips setFlagInternal leaves isSet and getFlags showing the old state.
     */
    public void setFlag(Flag flag, boolean set) throws MessagingException {
        setFlagInternal(flag, set);
    }
}
