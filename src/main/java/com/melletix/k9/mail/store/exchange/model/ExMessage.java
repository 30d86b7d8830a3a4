/*
 * Gateway message data exposed only through getters; ExchangeMessage.parse copies it into a
 * message.
 */
package com.melletix.k9.mail.store.exchange.model;

import java.util.List;

/**
 * A message as the gateway lists or returns it. Address lists are "Name <a@b>" items joined by
 * ';', dates "yyyy-MM-dd HH:mm:ss".
 */
public class ExMessage {
    private String itemId;
    private String subject;
    private String sender;
    private String toRecipients;
    private String ccRecipients;
    /**
     * Html body text; parse uses it for both the text part and the server extra.
     */
    private String body;
    private String dateTimeSent;
    /**
     * Stored as ints; parse treats 1 as set and any other value as clear.
     */
    private int isRead;
    private int flag;
    /**
     * May be null; parse checks for that before building attachment parts.
     */
    private List<ExAttachment> attachments;

    public String getItemId() {
        return itemId;
    }

    public String getSubject() {
        return subject;
    }

    public String getSender() {
        return sender;
    }

    public String getToRecipients() {
        return toRecipients;
    }

    public String getCcRecipients() {
        return ccRecipients;
    }

    public String getBody() {
        return body;
    }

    public String getDateTimeSent() {
        return dateTimeSent;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getFlag() {
        return flag;
    }

    public List<ExAttachment> getAttachments() {
        return attachments;
    }
}
