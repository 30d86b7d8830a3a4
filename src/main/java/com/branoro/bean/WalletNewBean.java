package com.branoro.bean;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.branoro.Wrap;
import com.branoro.type.PayChannelType;

/**
 * The wallet's state in the main process: the chosen pay channel (kept in preferences) and the
 * address of the e-card page on the wallet server. Web pages in other processes reach it through
 * IWallet.
 */
public class WalletNewBean {
    private static final String PREFS = "wallet_new";
    private static final String KEY_PAY_CHANNEL = "pay_channel";
    private static WalletNewBean instance;

    private final SharedPreferences preferences;

    private WalletNewBean(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Application application) {
        getInstance(application);
        com.branoro.wallet.Wallet.init(application);
    }

    public static synchronized WalletNewBean getInstance(Context context) {
        if (instance == null) instance = new WalletNewBean(context.getApplicationContext());
        return instance;
    }

    public void setPayChannel(PayChannelType type) {
        preferences.edit().putString(KEY_PAY_CHANNEL, type == null ? null : type.name()).apply();
    }

    public PayChannelType getPayChannel() {
        String name = preferences.getString(KEY_PAY_CHANNEL, null);
        return name == null ? PayChannelType.WALLET : PayChannelType.valueOf(name);
    }

    public String getPayEcardUrl() {
        String api = Wrap.getWalletNewApi();
        return api == null ? null : api + "ecard";
    }
}
