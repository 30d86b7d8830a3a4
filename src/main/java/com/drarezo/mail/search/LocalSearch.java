/*
 * Describes a message-list query: a name, the account uuids and folder names it covers, and
 * filters for flagged, unread, attachment-only and keyword, which callers read back through
 * getters. It travels between Android components as a Parcelable, and writeToParcel and CREATOR
 * must keep the same field order. A search with no folders added reports its own name as its
 * single folder, which is how the search made by newFlaggedSearch names its view.
 */
package com.drarezo.mail.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What a message list shows: the messages of some folders of some accounts, optionally only the
 * flagged or unread ones, or those with attachments, or those matching a keyword.
 */
public class LocalSearch implements Parcelable {
    private final String mName;
    private final ArrayList<String> mAccountUuids = new ArrayList<>();
    private final ArrayList<String> mFolderNames = new ArrayList<>();
    private boolean mFlagged;
    private boolean mUnread;
    private boolean mAttachment;
    private String mKeyword;

    public LocalSearch(String name) {
        mName = name;
    }

    /**
     * Made with the flagged filter on; there is no setter for it, so only this factory or
     * unparcelling turns it on.
     */
    public static LocalSearch newFlaggedSearch() {
        LocalSearch search = new LocalSearch("K9Mail-FLAGGED");
        search.mFlagged = true;
        return search;
    }

    public String getName() {
        return mName;
    }

    /**
     * Repeats are ignored, so adding the same uuid twice keeps one entry.
     */
    public void addAccountUuid(String uuid) {
        if (!mAccountUuids.contains(uuid)) {
            mAccountUuids.add(uuid);
        }
    }

    /**
     * Null and repeated names are skipped.
     */
    public void addAllowedFolder(String name) {
        if (name != null && !mFolderNames.contains(name)) {
            mFolderNames.add(name);
        }
    }

    /**
     * Returns the live list, so a caller's changes alter this search.
     */
    public List<String> getAccountUuids() {
        return mAccountUuids;
    }

    /**
     * The folders of the search; a search over all folders (the flagged one) names itself.
     */
    public List<String> getFolderNames() {
        // With no folders added, a fresh one-element list holding the search's name is returned,
        // e.g. ["K9Mail-FLAGGED"] for the flagged search; changes to it are not kept.
        if (mFolderNames.isEmpty()) {
            List<String> own = new ArrayList<>();
            own.add(mName);
            return own;
        }
        return mFolderNames;
    }

    public boolean isFlagged() {
        return mFlagged;
    }

    public boolean isUnread() {
        return mUnread;
    }

    public void setUnread(boolean unread) {
        mUnread = unread;
    }

    public boolean isAttachment() {
        return mAttachment;
    }

    public void setAttachment(boolean attachment) {
        mAttachment = attachment;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeStringList(mAccountUuids);
        dest.writeStringList(mFolderNames);
        // Booleans go as 1 or 0, and reading treats only 1 as true. The keyword may be null, which
        // writeString and readString carry through.
        dest.writeInt(mFlagged ? 1 : 0);
        dest.writeInt(mUnread ? 1 : 0);
        dest.writeInt(mAttachment ? 1 : 0);
        dest.writeString(mKeyword);
    }

    public static final Creator<LocalSearch> CREATOR = new Creator<LocalSearch>() {
        @Override
        public LocalSearch createFromParcel(Parcel in) {
            // Reads in exactly the order written; a change to one side must be matched on the
            // other.
            LocalSearch search = new LocalSearch(in.readString());
            in.readStringList(search.mAccountUuids);
            in.readStringList(search.mFolderNames);
            search.mFlagged = in.readInt() == 1;
            search.mUnread = in.readInt() == 1;
            search.mAttachment = in.readInt() == 1;
            search.mKeyword = in.readString();
            return search;
        }

        @Override
        public LocalSearch[] newArray(int size) {
            return new LocalSearch[size];
        }
    };
}
