package com.branoro.common.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** An address whose query parameters can be set (added or replaced, in their order) before it is put together again. */
public class URLParser {
    private final java.net.URL url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public URLParser(String address) throws MalformedURLException {
        url = new java.net.URL(address);
        if (url.getQuery() != null) {
            for (String pair : url.getQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(pair.substring(0, eq), pair.substring(eq + 1));
                else if (!pair.isEmpty()) params.put(pair, "");
            }
        }
    }

    /** Sets the parameter to the value URL-encoded (UTF-8). */
    public void updateParams(String name, String value) {
        try {
            params.put(name, value == null ? "" : URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the parameter to the value as it is. */
    public void updateParamsWithOutEncode(String name, String value) {
        params.put(name, value == null ? "" : value);
    }

    /** The address with its parameters as they are kept. */
    public String toStringWithOutEncode() {
        StringBuilder sb = new StringBuilder(url.getProtocol()).append("://").append(url.getAuthority()).append(url.getPath());
        String separator = "?";
        for (Map.Entry<String, String> param : params.entrySet()) {
            sb.append(separator).append(param.getKey()).append('=').append(param.getValue());
            separator = "&";
        }
        if (url.getRef() != null) sb.append('#').append(url.getRef());
        return sb.toString();
    }
}
