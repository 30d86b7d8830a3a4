package com.branoro.brcode.result;

import android.net.Uri;

import java.util.HashMap;

/**
 * Reads the app's URI codes ("scheme://option?key=value&..."): the option and the parameters.
 */
final class UriCodeParser {
    private UriCodeParser() {
    }

    /** The parameters of a code of the given scheme, or null when the text is no such code. */
    static HashMap<String, String> params(String text, String scheme) {
        if (text == null || !text.toLowerCase().startsWith(scheme + "://")) {
            return null;
        }
        Uri uri = Uri.parse(text.trim());
        HashMap<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    static String option(String text) {
        String host = Uri.parse(text.trim()).getHost();
        return host == null ? "" : host;
    }
}
