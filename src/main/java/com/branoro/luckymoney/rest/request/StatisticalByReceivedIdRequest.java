package com.branoro.luckymoney.rest.request;

/** Asks for the sums of the shares the user took in a year. Unset fields are left out. */
public class StatisticalByReceivedIdRequest {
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
