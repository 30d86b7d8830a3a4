/*
 * Keeps the user's chosen language in the default shared preferences and applies it. setLocale
 * writes the language, turns it into a Locale with getLocale and makes that the JVM default. It
 * then updates the resources of the context and of the application in place, and returns a new
 * context built with that locale. onAttach runs the same steps with the stored language.
 */
package com.drarezo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/** The language the user chose in the app ("zh", "en", "ja"), kept and applied to contexts. */
public final class LocaleHelper {

    /**
     * Preference key under which the chosen language is stored.
     */
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    private LocaleHelper() {
    }

    /** Wraps a base context in the chosen language (for attachBaseContext). */
    public static Context onAttach(Context context) {
        // Writes the stored language back unchanged, then applies it.
        return setLocale(context, getLanguage(context));
    }

    public static String getLanguage(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored, returns the system language, for example "en".
        return preferences.getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static Locale getLocale(Context context) {
        String language = getLanguage(context);
        // "zh" maps to simplified Chinese. Any other code makes a locale from the language alone.
        return "zh".equals(language) ? Locale.SIMPLIFIED_CHINESE : new Locale(language);
    }

    /** Keeps the language and applies it to the context's and the application's resources. */
    public static Context setLocale(Context context, String language) {
        // apply writes to disk later but changes the in-memory values at once, so getLocale on the
        // next line reads the new language.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        Locale locale = getLocale(context);
        Locale.setDefault(locale);
        update(context.getResources(), locale);
        // The application's resources are updated too, unless the context is the application
        // itself.
        if (context.getApplicationContext() != null && context.getApplicationContext() != context) {
            update(context.getApplicationContext().getResources(), locale);
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // The returned context carries the locale in its own configuration, independent of the
        // in-place updates above.
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static void update(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
