package com.drarezo.im.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every JSON frame on the IM socket: the command (cid), the session or channel it
 * is about (sid), the sequence number that pairs a reply with its request (sq) and the payload.
 */
public class BaseInfo<T> {
    @SerializedName("cid")
    private String cid;
    @SerializedName("sid")
    private String sid;
    @SerializedName("sq")
    private int sq;
    @SerializedName("data")
    private T data;

    public BaseInfo() {
    }

    /** A request with a fresh sequence number. */
    public BaseInfo(String cid, String sid, T data) {
        this.sq = com.drarezo.im.api.manager.SqManager.get().generateSq();
        this.cid = cid;
        this.sid = sid;
        this.data = data;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getSq() {
        return sq;
    }

    public void setSq(int sq) {
        this.sq = sq;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
