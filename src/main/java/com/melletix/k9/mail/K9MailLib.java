package com.melletix.k9.mail;

import android.content.Context;

/**
 * Library-wide settings: the application context the stores use, and the debug switch.
 */
public class K9MailLib {
    private static Context sContext;
    private static boolean sDebug = false;

    public static void init(Context context, boolean debug) {
        sContext = context.getApplicationContext();
        sDebug = debug;
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
