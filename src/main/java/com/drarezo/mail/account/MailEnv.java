package com.drarezo.mail.account;

import com.drarezo.mail.Account;

import java.util.Locale;

/**
 * The mail provider an account belongs to, told by the domain of its address; some providers
 * name their special folders in their own way.
 */
public enum MailEnv {
    QQ, YAHOO, OTHER;

    public static MailEnv getEnv(Account account) {
        String email = account.getEmail() == null ? "" : account.getEmail().toLowerCase(Locale.US);
        String domain = email.substring(email.indexOf('@') + 1);
        if (domain.equals("qq.com") || domain.equals("foxmail.com") || domain.endsWith(".qq.com")) {
            return QQ;
        }
        if (domain.startsWith("yahoo.") || domain.contains(".yahoo.")) {
            return YAHOO;
        }
        return OTHER;
    }
}
