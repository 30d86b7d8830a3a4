package com.branoro.mailnotify.info;

/**
 * A new-mail notice pushed through the mail service account (push type "emailnotify"), parsed
 * from the push content.
 */
public class MailNotifyInfo {
    private String account;
    private String folder;
    private String uid;
    private String subject;
    private String from;

    public String getAccount() {
        return account;
    }

    public String getFolder() {
        return folder;
    }

    public String getUid() {
        return uid;
    }
}
