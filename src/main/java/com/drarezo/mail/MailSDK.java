package com.drarezo.mail;

import android.app.Activity;
import android.content.Context;

import com.drarezo.mail.activity.AddMailActivity;
import com.drarezo.mail.controller.MessagingController;
import com.melletix.k9.mail.K9MailLib;

/**
 * The mail module as the host app sees it: set up once with the host's {@link Config}, then
 * asked for its context, its config and its entry screen.
 */
public class MailSDK {
    private static Context sAppContext;
    private static Config sConfig;

    public static void init(Context context, Config config) {
        sAppContext = context.getApplicationContext();
        sConfig = config;
        K9MailLib.init(sAppContext, false);
    }

    public static Config getConfig() {
        return sConfig;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * The screen that signs a user in to mail, or adds or edits an account.
     */
    public static Class<? extends Activity> getMailEnterActivity() {
        return AddMailActivity.class;
    }

    /**
     * Starts the work that runs for the saved accounts without a screen: sending the mail left in
     * their outboxes.
     */
    public static void setServicesEnabled(Context context) {
        MessagingController controller = MessagingController.getInstance(context);
        for (Account account : Preferences.getPreferences(context).getAccounts()) {
            controller.sendPendingMessages(account, null);
        }
    }
}
