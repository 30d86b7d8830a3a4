package com.branoro.news.rest.result;

/** A notice of the notices list (older service): id, subject, publishing time. */
public class NoticeResult {
    public String fdId;
    private String docSubject;
    private String docPublishTime;

    public String getDocSubject() {
        return docSubject;
    }

    public String getDocPublishTime() {
        return docPublishTime;
    }
}
