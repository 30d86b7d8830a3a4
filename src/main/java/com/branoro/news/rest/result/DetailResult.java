package com.branoro.news.rest.result;

/** A notice in full (older service): subject, time "yyyy-MM-dd HH:mm", content, author, hits. */
public class DetailResult {
    private String docSubject;
    private String docPublishTime;
    private String docContent;
    private String docCreator;
    private String docHits;

    public String getDocSubject() {
        return docSubject;
    }

    public String getDocPublishTime() {
        return docPublishTime;
    }

    public String getDocContent() {
        return docContent;
    }

    public String getDocCreator() {
        return docCreator;
    }

    public String getDocHits() {
        return docHits;
    }
}
