package com.lanrobex.office.word.util;

import android.content.Context;

/** The viewer's saved settings. */
public class PreferencesUtils {
    private static final String PREFS = "office_word";

    /** Encoding chosen for plain text files; empty when none was chosen. */
    public static String getTextFileEncoding(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("text_encoding", "");
    }
}
