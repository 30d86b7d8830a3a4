/* Stand-in for the wallet module's transfer screen (com.branoro.wallet, an outside payment module; no file of it in the tree), which the scanner opens by name for a receipt code: shows the payee and amount it is given; paying answers unpaid. */
package com.branoro.wallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/** A transfer to the payee "jid" of the amount "money" (extras of the scanned code); no payment is made. */
public class TransferActivity_ extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView payee = new TextView(this);
        payee.setText("Payee: " + intent.getStringExtra("jid"));
        root.addView(payee);
        TextView amount = new TextView(this);
        amount.setText(intent.hasExtra("money") ? String.format(Locale.US, "Amount: %.2f", intent.getDoubleExtra("money", 0)) : "Amount: -");
        root.addView(amount);
        final TextView status = new TextView(this);
        Button pay = new Button(this);
        pay.setText("Pay");
        pay.setOnClickListener(v -> {
            status.setText("Unpaid: no wallet service is here");
            setResult(RESULT_CANCELED);
        });
        root.addView(pay);
        root.addView(status);
        setContentView(root);
    }
}
