/*
 * Holds a conversation-list row as an ORMLite entity of the Session table, plus two in-memory
 * extras: a free tag and the loaded last message. Sessions come either from ORMLite through the
 * no-argument constructor or from the Builder. They are changed through setters and announced
 * through notifyChanged, which hands the session to SessionManager. Identity in equals and
 * hashCode rests on sid alone, so the generated id and every other field are ignored when sessions
 * are compared or kept in sets and maps.
 */
package com.drarezo.im.api.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One row of the conversation list: a chat, a group, a service number or a folded list, with
 * its last message, unread count and pin state.
 */
@DatabaseTable(tableName = "Session")
public class IMSession implements Serializable {
    /**
     * ORMLite fills this generated key in on create, so a session made by the Builder keeps 0 here
     * until it is stored.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Unique and indexed, so the table holds at most one row per sid; it is also the only field
     * that equals and hashCode look at.
     */
    @DatabaseField(unique = true, index = true)
    private String sid;
    @DatabaseField
    private String name;
    /** The peer of a chat (account) or the group id. */
    @DatabaseField
    private String uid;
    @DatabaseField
    private int unread;
    @DatabaseField
    private boolean hasAt;
    @DatabaseField
    private boolean top;
    /** 0 shown in the main list, 1 folded into the group aid, 2 into the service-number aid. */
    @DatabaseField
    private int aidType;
    /** Time of the last message (ms). */
    @DatabaseField
    private long last;
    @DatabaseField
    private String serviceNo;
    @DatabaseField
    private String groupId;
    /**
     * Starts as true for every new object, so a session is shown unless the Builder's
     * isShown(false) or setShown(false) turns it off.
     */
    @DatabaseField
    private boolean isShown = true;
    @DatabaseField
    private String extra;
    @DatabaseField
    private int mute;
    @DatabaseField
    private int weight;
    /** Text of the last message. */
    @DatabaseField
    private String subTitle;
    @DatabaseField
    private String draft;
    @DatabaseField
    private String icon;
    @DatabaseField
    private int msgId;
    @DatabaseField
    private int msgSendState;
    @DatabaseField
    private int flags;
    @DatabaseField
    private int sidType;

    /**
     * Both tag and message are transient and carry no DatabaseField, so they live only in memory:
     * they are neither stored in the table nor kept when the session is serialized.
     */
    private transient Object tag;
    private transient IMMessage message;

    /**
     * ORMLite builds rows through this no-argument constructor and then fills the fields from the
     * columns.
     */
    public IMSession() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Reads the session once so it can be handed to the main thread. */
    public IMSession serial() {
        // Without a loaded message there is nothing more to prepare, and the same instance is
        // returned so the call can be chained.
        if (message != null) {
            message.serial();
        }
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public boolean isHasAt() {
        return hasAt;
    }

    public void setHasAt(boolean hasAt) {
        this.hasAt = hasAt;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getAidType() {
        return aidType;
    }

    public void setAidType(int aidType) {
        this.aidType = aidType;
    }

    public long getLast() {
        return last;
    }

    public void setLast(long last) {
        this.last = last;
    }

    /**
     * serviceNo, groupId and extra have no setters, so apart from loading from the database only
     * the Builder sets them.
     */
    public String getServiceNo() {
        return serviceNo;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isShown() {
        return isShown;
    }

    public void setShown(boolean shown) {
        isShown = shown;
    }

    public String getExtra() {
        return extra;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public int getWeight() {
        return weight;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getIcon() {
        return icon;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getMsgSendState() {
        return msgSendState;
    }

    public void setMsgSendState(int msgSendState) {
        this.msgSendState = msgSendState;
    }

    public int getFlags() {
        return flags;
    }

    public int getSidType() {
        return sidType;
    }

    public void setSidType(int sidType) {
        this.sidType = sidType;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** The last message, when it was loaded with the session. */
    public IMMessage getMessage() {
        return message;
    }

    public void setMessage(IMMessage message) {
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        // A session whose sid is null equals no session at all, so give every session a sid before
        // comparing it or storing it in a collection.
        return o instanceof IMSession && sid != null && sid.equals(((IMSession) o).sid);
    }

    @Override
    public int hashCode() {
        // Matches equals: sessions with the same sid share a hash, and a null sid hashes to 0.
        return sid != null ? sid.hashCode() : 0;
    }

    public static class Builder {
        /**
         * The Builder fills one session in place, and build returns that same object each time,
         * not a copy. Calling Builder methods after build therefore changes a session already
         * handed out.
         */
        private final IMSession session = new IMSession();

        public Builder sid(String sid) {
            session.sid = sid;
            return this;
        }

        public Builder name(String name) {
            session.name = name;
            return this;
        }

        public Builder uid(String uid) {
            session.uid = uid;
            return this;
        }

        public Builder last(long last) {
            session.last = last;
            return this;
        }

        public Builder serviceNo(String serviceNo) {
            session.serviceNo = serviceNo;
            return this;
        }

        public Builder groupId(String groupId) {
            session.groupId = groupId;
            return this;
        }

        public Builder isShown(boolean isShown) {
            session.isShown = isShown;
            return this;
        }

        public Builder isTop(boolean top) {
            session.top = top;
            return this;
        }

        public Builder extra(String extra) {
            session.extra = extra;
            return this;
        }

        public Builder unread(int unread) {
            session.unread = unread;
            return this;
        }

        public Builder aidType(int aidType) {
            session.aidType = aidType;
            return this;
        }

        public Builder subTitle(String subTitle) {
            session.subTitle = subTitle;
            return this;
        }

        public IMSession build() {
            return session;
        }
    }

    /** Tells the session listeners that this session changed. */
    public void notifyChanged() {
        // Hands this very instance, with its current fields and transient message, to the
        // SessionManager singleton, so finish all changes before calling it.
        com.drarezo.im.api.manager.SessionManager.get().notifyChanged(this);
    }
}
