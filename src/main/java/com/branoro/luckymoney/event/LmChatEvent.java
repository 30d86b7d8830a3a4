package com.branoro.luckymoney.event;

/** A red packet was paid: the chat sends its message (kind, id, greeting, sender, receivers). */
public class LmChatEvent {
    private int lmType;
    private int rid;
    private String message;
    private String receiveId;
    private String receiveUid;
    private String reveiveIds;
    private String sendId;
    private int sendRecordId;

    public int getLmType() {
        return lmType;
    }

    public void setLmType(int lmType) {
        this.lmType = lmType;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The chat (group or person) the packet goes to. */
    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getReceiveUid() {
        return receiveUid;
    }

    public void setReceiveUid(String receiveUid) {
        this.receiveUid = receiveUid;
    }

    /** The chosen receivers of a Direct packet, comma-joined. */
    public String getReveiveIds() {
        return reveiveIds;
    }

    public void setReveiveIds(String reveiveIds) {
        this.reveiveIds = reveiveIds;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public int getSendRecordId() {
        return sendRecordId;
    }

    public void setSendRecordId(int sendRecordId) {
        this.sendRecordId = sendRecordId;
    }
}
