package com.drarezo.mail.controller;

import com.drarezo.mail.Account;

/**
 * Events about accounts, posted on {@link AccountRxBus}.
 */
public class AccountEvent {
    public final Account account;

    AccountEvent(Account account) {
        this.account = account;
    }

    public static class AccountDefaultChangeEvent extends AccountEvent {
        public AccountDefaultChangeEvent(Account account) {
            super(account);
        }
    }

    public static class AccountDeleteEvent extends AccountEvent {
        public AccountDeleteEvent(Account account) {
            super(account);
        }
    }

    public static class AccountAuthFailEvent extends AccountEvent {
        public AccountAuthFailEvent(Account account) {
            super(account);
        }
    }
}
