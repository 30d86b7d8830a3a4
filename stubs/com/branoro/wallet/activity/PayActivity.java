/* Stand-in for the wallet module's pay screen (com.branoro.wallet, an outside payment module; no file of it in the tree), which the wallet opens for a red packet to pay: shows the amount; paying answers unpaid through IWallet.postPayEvent, as the wallet answers when no payment is made. Closing it answers nothing. */
package com.branoro.wallet.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.web.impl.IWalletImpl;

/** Pays the amount "amount" (text, in yuan); no payment is made. */
public class PayActivity extends Activity {
    private static volatile boolean paid;

    /** Has Pay answer paid (true) instead of unpaid (false, as at every start); only a test calls it. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView amount = new TextView(this);
        amount.setText("Amount: " + getIntent().getStringExtra("amount"));
        root.addView(amount);
        Button pay = new Button(this);
        pay.setText("Pay");
        pay.setOnClickListener(v -> {
            try {
                new IWalletImpl().postPayEvent(paid ? "{\"result\":\"9000\",\"retinfo\":\"paid\",\"success\":true}"
                        : "{\"result\":\"unpaid\",\"retinfo\":\"No payment was made: no wallet service is here\",\"success\":false}");
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
            finish();
        });
        root.addView(pay);
        setContentView(root);
    }
}
