/*
 * Immutable holder of the one account concerned; AuthFailedDialogHelper builds one when sending
 * fails on authentication.
 */
package com.drarezo.mail.event;

import com.drarezo.mail.Account;

/**
 * The server refused the account's sign-in.
 */
public class MailAuthFailed {
    private final Account account;

    public MailAuthFailed(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
