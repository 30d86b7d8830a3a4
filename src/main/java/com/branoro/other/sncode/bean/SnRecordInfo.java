package com.branoro.other.sncode.bean;

/** A device stamped with an SN code: the code, by whom, when. */
public class SnRecordInfo {
    private String sn;
    private String uid;
    private String time;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
