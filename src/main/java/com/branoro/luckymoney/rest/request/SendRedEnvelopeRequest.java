package com.branoro.luckymoney.rest.request;

/** Sends a red packet once more, to a chat or to chosen members. Unset fields are left out. */
public class SendRedEnvelopeRequest {
    private String rid;
    private String jid;
    private String received_id;
    private String received_ids;
    private String dtlPageIndex;
    private String dtlPageSize;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setReceived_id(String received_id) {
        this.received_id = received_id;
    }

    public void setReceived_ids(String received_ids) {
        this.received_ids = received_ids;
    }

    public void setDtlPageIndex(String dtlPageIndex) {
        this.dtlPageIndex = dtlPageIndex;
    }

    public void setDtlPageSize(String dtlPageSize) {
        this.dtlPageSize = dtlPageSize;
    }
}
