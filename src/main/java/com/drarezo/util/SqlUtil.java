package com.drarezo.util;

/** SQL helpers. */
public final class SqlUtil {

    private SqlUtil() {
    }

    /**
     * The keyword for a LIKE argument. The search queries name no escape character, so nothing in
     * the keyword can be marked: it goes as typed (no keyword: empty).
     */
    public static String sqliteEscape(String keyWord) {
        return keyWord == null ? "" : keyWord;
    }
}
