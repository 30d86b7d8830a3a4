package com.drarezo.hybird;

import java.util.HashMap;
import java.util.Map;

/**
 * Cookies the app hands to web modules (e.g. the SSO ticket SIAMTGT), by name.
 */
public final class CookieExtBean {
    private static final Map<String, String> COOKIES = new HashMap<>();

    private CookieExtBean() {
    }

    public static synchronized void setCookie(String name, String value) {
        COOKIES.put(name, value);
    }

    public static synchronized Map<String, String> getCookies() {
        return new HashMap<>(COOKIES);
    }
}
