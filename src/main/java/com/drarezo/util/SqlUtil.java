package com.drarezo.util;

/** SQL helpers. */
public final class SqlUtil {

    private SqlUtil() {
    }

    /** Marks the LIKE wildcards of a keyword with '/', the escape character of an ESCAPE '/' clause. */
    public static String sqliteEscape(String keyWord) {
        if (keyWord == null) return "";
        return keyWord.replace("/", "//").replace("[", "/[").replace("]", "/]")
                .replace("%", "/%").replace("&", "/&").replace("_", "/_").replace("(", "/(").replace(")", "/)");
    }
}
