package com.drarezo.mail.activity.setup;

import android.content.Context;
import android.content.Intent;

import com.drarezo.mail.activity.AddMailActivity;

/**
 * Starts setting up a new account by hand.
 */
public class AccountSetupBasics {
    public static void actionNewAccount(Context context) {
        context.startActivity(new Intent(context, AddMailActivity.class).putExtra(AddMailActivity.EXTRA_MODE, AddMailActivity.MODE_ADD));
    }
}
