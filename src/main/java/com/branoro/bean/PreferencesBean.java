/*
 * Gives each user a private SharedPreferences file of their own on this device.
 */
package com.branoro.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.branoro.commonui.CommonApplication;

/** Preferences kept for each user apart (e.g. their search history). */
public final class PreferencesBean {
    private static final PreferencesBean INSTANCE = new PreferencesBean();

    private PreferencesBean() {
    }

    public static PreferencesBean getInstance() {
        return INSTANCE;
    }

    /**
     * The file is named after the uid, e.g. uid "42" gives "user_preferences_42"; by Java string
     * concatenation a null uid gives "user_preferences_null".
     */
    public SharedPreferences getUserPreferences(String uid) {
        return CommonApplication.getAppContext().getSharedPreferences("user_preferences_" + uid, Context.MODE_PRIVATE);
    }
}
