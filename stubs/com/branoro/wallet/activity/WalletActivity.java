/* Stand-in for the wallet module's own screen (com.branoro.wallet, an outside payment module; no file of it in the tree), which the wallet opens when the app asks for the user's wallet: shows its title and that no wallet service is here. */
package com.branoro.wallet.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The user's wallet; nothing of it is here. */
public class WalletActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Wallet");
        root.addView(title);
        TextView status = new TextView(this);
        status.setText("No wallet service is here");
        root.addView(status);
        setContentView(root);
    }
}
