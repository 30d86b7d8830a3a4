/*
 * Parses the query part of a URL into a name-to-value map.
 */
package com.huawei.hwmfoundation.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * URL helpers.
 */
public class URLUtils {
    private URLUtils() {
    }

    /**
     * @return the query parameters of the URL (decoded; the last value of a repeated name wins)
     */
    public static Map<String, String> getParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null || url.indexOf('?') < 0) {
            return params;
        }
        // Uses the text after the first '?' and stops at the first '#'. For example,
        // "a?x=1&y=a%20b&x=2#f" gives x="2" and y="a b"; a pair without '=' gets "", and empty
        // pairs made by "&&" are skipped.
        String query = url.substring(url.indexOf('?') + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(Uri.decode(name), Uri.decode(value));
        }
        return params;
    }
}
