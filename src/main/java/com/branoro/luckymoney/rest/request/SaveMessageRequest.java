package com.branoro.luckymoney.rest.request;

/** Leaves the user's message on their share of a red packet. Unset fields are left out. */
public class SaveMessageRequest {
    private String rid;
    private String jid;
    private String msg;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
