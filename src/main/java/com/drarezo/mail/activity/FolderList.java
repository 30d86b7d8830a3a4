package com.drarezo.mail.activity;

import android.content.Context;

import com.drarezo.mail.Account;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.search.LocalSearch;

/**
 * Opens an account's mail: the account becomes the default one and its mailbox opens on the
 * folder it opens first.
 */
public class FolderList {
    public static void actionHandleAccount(Context context, Account account) {
        Preferences.getPreferences(context).setDefaultAccount(account);
        LocalSearch search = new LocalSearch(account.getAutoExpandFolderName());
        search.addAllowedFolder(account.getAutoExpandFolderName());
        search.addAccountUuid(account.getUuid());
        NewMessageList.start(context, search);
    }
}
