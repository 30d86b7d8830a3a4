/* Stand-in for the wallet module (com.branoro.wallet, an outside payment module; no file of it in the tree): it takes what the app asks of the wallet on the default EventBus. No payment is ever made. */
package com.branoro.wallet;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.branoro.commonui.event.WalletPayLuckyMoneyEvent;
import com.branoro.luckymoney.event.LmJumpEvent;
import com.branoro.wallet.activity.PayActivity;
import com.branoro.wallet.activity.WalletActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;
import java.util.Map;

/** The wallet's side of the app: started by WalletNewBean.init at the app's start. */
public final class Wallet {
    private static final Wallet INSTANCE = new Wallet();
    private static Application application;

    private Wallet() {
    }

    public static void init(Application app) {
        application = app;
        if (!EventBus.getDefault().isRegistered(INSTANCE)) {
            EventBus.getDefault().register(INSTANCE);
        }
    }

    /** A red packet to pay: opens the pay screen with its amount (the new flow's "param" holds "amount=6.00", the old flow's "amount" is in cents). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WalletPayLuckyMoneyEvent event) {
        Map<String, String> pay = event.getPayParam();
        String amount = pay.containsKey("param") ? Uri.parse("?" + pay.get("param")).getQueryParameter("amount")
                : String.format(Locale.US, "%.2f", Integer.parseInt(pay.get("amount")) / 100.0);
        application.startActivity(new Intent(application, PayActivity.class).putExtra("amount", amount).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the wallet. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LmJumpEvent event) {
        application.startActivity(new Intent(application, WalletActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
