package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The language of the meeting screens: the one chosen in the app (kept in the preferences as e.g.
 * "zh_CN"), else the system's.
 */
public class LanguageUtil {
    private static final String PREF_FILE = "mjet_preferences";
    private static final String KEY_LANGUAGE = "language";

    private LanguageUtil() {
    }

    /**
     * @return the language chosen in the app, or "" when none was chosen
     */
    public static String getSelectedLanguage(Context context) {
        return PreferenceUtils.read(PREF_FILE, KEY_LANGUAGE, "", context);
    }

    public static Locale getSystemLocale(Context context) {
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }

    public static Locale getSelectedLocale(Context context) {
        String language = getSelectedLanguage(context);
        if (TextUtils.isEmpty(language)) {
            return getSystemLocale(context);
        }
        String[] parts = language.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /**
     * @return the language tag of the selected locale, e.g. "zh-CN"
     */
    public static String getLanguage(Context context) {
        Locale locale = getSelectedLocale(context);
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage()
                : locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * @return a context whose resources use the language chosen in the app
     */
    public static Context onAttach(Context context) {
        if (TextUtils.isEmpty(getSelectedLanguage(context))) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getSelectedLocale(context));
        return context.createConfigurationContext(configuration);
    }
}
