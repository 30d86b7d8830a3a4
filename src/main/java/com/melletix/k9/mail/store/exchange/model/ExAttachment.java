package com.melletix.k9.mail.store.exchange.model;

/**
 * An attachment as the gateway sends and takes it: content only when sending; its content type
 * and, for a picture the html body shows, its content id as the gateway gives them.
 */
public class ExAttachment {
    private String name;
    private long size;
    private String link;
    private String content;
    private String contentType;
    private String contentId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentId() {
        return contentId;
    }
}
