/*
 * Request to send a new message, carrying the subject, body, recipient strings and a list of
 * ExAttachment items with their content.
 */
package com.melletix.k9.mail.store.exchange.request;

import com.melletix.k9.mail.store.exchange.model.ExAttachment;

import java.util.List;

public class SendMessageRequest {
    private String subject;
    private String body;
    /**
     * Set on its own and never derived from the attachments list, so nothing here keeps the two in
     * step.
     */
    private int hasAttachments;
    private List<ExAttachment> attachments;
    private String toRecipients;
    private String ccRecipients;
    private String bccRecipients;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setHasAttachments(int hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public void setAttachments(List<ExAttachment> attachments) {
        this.attachments = attachments;
    }

    public void setToRecipients(String toRecipients) {
        this.toRecipients = toRecipients;
    }

    public void setCcRecipients(String ccRecipients) {
        this.ccRecipients = ccRecipients;
    }

    public void setBccRecipients(String bccRecipients) {
        this.bccRecipients = bccRecipients;
    }
}
