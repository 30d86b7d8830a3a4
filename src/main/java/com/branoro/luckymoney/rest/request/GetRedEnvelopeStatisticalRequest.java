package com.branoro.luckymoney.rest.request;

/** Asks for the sums of the red packets the user sent in a year. Unset fields are left out. */
public class GetRedEnvelopeStatisticalRequest {
    private String jid;
    private String year;
    private String pageIndex;
    private String pageSize;

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
