package com.branoro.news.util;

import java.util.Locale;

/** The language the news are asked in: "CN" for Chinese, else "EN". */
public class LanguageUtil {
    public static String getLangType() {
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage()) ? "CN" : "EN";
    }
}
