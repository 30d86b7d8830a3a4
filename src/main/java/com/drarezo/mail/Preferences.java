package com.drarezo.mail;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarezo.mail.controller.AccountEvent;
import com.drarezo.mail.controller.AccountRxBus;
import com.drarezo.mail.mailstore.LocalStore;
import com.drarezo.mail.utils.MailUUIDHelper;
import com.google.gson.Gson;
import com.melletix.k9.mail.store.RemoteStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The registry of mail accounts, kept as JSON in shared preferences in the order they were
 * added, and the choice of the default one.
 */
public class Preferences {
    private static final String PREFS = "mail_accounts";
    private static final String KEY_ORDER = "accountUuids";
    private static final String KEY_DEFAULT = "defaultAccountUuid";
    private static Preferences sPreferences;

    private final Context mContext;
    private final SharedPreferences mStorage;
    private final Gson mGson = new Gson();
    private Map<String, Account> mAccounts;

    private Preferences(Context context) {
        mContext = context;
        mStorage = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized Preferences getPreferences(Context context) {
        if (sPreferences == null) {
            sPreferences = new Preferences(context.getApplicationContext());
        }
        return sPreferences;
    }

    private synchronized Map<String, Account> accounts() {
        if (mAccounts == null) {
            mAccounts = new LinkedHashMap<>();
            String order = mStorage.getString(KEY_ORDER, "");
            for (String uuid : order.split(",")) {
                String json = uuid.isEmpty() ? null : mStorage.getString(uuid, null);
                if (json != null) {
                    mAccounts.put(uuid, mGson.fromJson(json, Account.class));
                }
            }
        }
        return mAccounts;
    }

    public synchronized List<Account> getAccounts() {
        return new ArrayList<>(accounts().values());
    }

    public synchronized Account getAccount(String uuid) {
        return accounts().get(uuid);
    }

    /**
     * A new account with its id taken from the address, known here at once but kept only when
     * saved.
     */
    public synchronized Account newAccount(String email) {
        Account account = newAccountNoCache(email);
        accounts().put(account.getUuid(), account);
        return account;
    }

    /**
     * A new account that is known here only once it is saved.
     */
    public Account newAccountNoCache(String email) {
        Account account = new Account(MailUUIDHelper.getUUid(email));
        account.setEmail(email);
        return account;
    }

    synchronized void save(Account account) {
        accounts().put(account.getUuid(), account);
        mStorage.edit().putString(account.getUuid(), mGson.toJson(account))
                .putString(KEY_ORDER, joinUuids()).apply();
    }

    public synchronized Account getDefaultAccount() {
        Account account = getAccount(mStorage.getString(KEY_DEFAULT, null));
        if (account == null && !accounts().isEmpty()) {
            account = accounts().values().iterator().next();
        }
        return account;
    }

    /**
     * Makes the account the default one and tells the screens that follow the default account.
     */
    public void setDefaultAccount(Account account) {
        synchronized (this) {
            mStorage.edit().putString(KEY_DEFAULT, account.getUuid()).apply();
        }
        AccountRxBus.getInstance().post(new AccountEvent.AccountDefaultChangeEvent(account));
    }

    /**
     * Forgets the account and its local mail.
     */
    public void deleteAccount(Account account) {
        synchronized (this) {
            accounts().remove(account.getUuid());
            SharedPreferences.Editor editor = mStorage.edit().remove(account.getUuid()).putString(KEY_ORDER, joinUuids());
            if (account.getUuid().equals(mStorage.getString(KEY_DEFAULT, null))) {
                editor.remove(KEY_DEFAULT);
            }
            editor.apply();
        }
        LocalStore.removeAccount(account, mContext);
        RemoteStore.removeInstance(account);
        AccountRxBus.getInstance().post(new AccountEvent.AccountDeleteEvent(account));
    }

    public void deleteAllAccount() {
        for (Account account : getAccounts()) {
            deleteAccount(account);
        }
    }

    private String joinUuids() {
        StringBuilder sb = new StringBuilder();
        for (String uuid : accounts().keySet()) {
            sb.append(sb.length() > 0 ? "," : "").append(uuid);
        }
        return sb.toString();
    }
}
