/*
 * Keeps cookies per host in a two-level map from host to cookie name to cookie, reading a host's
 * saved cookies from shared preferences the first time that host is touched. Both add and get go
 * through load, so the in-memory map is filled lazily and is from then on what add changes. After
 * each add, the whole host entry is written back as one newline-separated string of cookies. Both
 * public methods are synchronized on the store, which guards the shared map.
 */
package com.melletix.k9.mail.store.webdav;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies by host, kept in memory and, when there is a context, in shared preferences so they
 * outlive the process.
 */
public class PersistentCookieStore {
    private static final String PREFS = "mail_cookie_prefs";
    private final Map<String, Map<String, Cookie>> mCookies = new HashMap<>();
    private final SharedPreferences mPrefs;

    public PersistentCookieStore(Context context) {
        mPrefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void add(HttpUrl url, Cookie cookie) {
        Map<String, Cookie> byName = load(url);
        // A cookie that has already expired deletes any cookie of the same name, which is how a
        // server clears one.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            byName.remove(cookie.name());
        } else {
            byName.put(cookie.name(), cookie);
        }
        // With no context there are no preferences, so cookies then live only in memory.
        if (mPrefs != null) {
            StringBuilder sb = new StringBuilder();
            for (Cookie c : byName.values()) {
                sb.append(c.toString()).append('\n');
            }
            mPrefs.edit().putString(url.host(), sb.toString()).apply();
        }
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie c : load(url).values()) {
            // Expired cookies stay in the map until they are overwritten, so they are filtered out
            // here; matches checks the cookie's domain, path and secure flag against the URL.
            if (c.expiresAt() >= System.currentTimeMillis() && c.matches(url)) {
                result.add(c);
            }
        }
        return result;
    }

    private Map<String, Cookie> load(HttpUrl url) {
        Map<String, Cookie> byName = mCookies.get(url.host());
        if (byName == null) {
            byName = new HashMap<>();
            String saved = mPrefs == null ? null : mPrefs.getString(url.host(), null);
            if (saved != null) {
                for (String line : saved.split("\n")) {
                    // Lines that cannot be parsed give null and are skipped, and an empty saved
                    // entry splits into one empty line, which is skipped the same way.
                    Cookie c = line.isEmpty() ? null : Cookie.parse(url, line);
                    if (c != null) {
                        byName.put(c.name(), c);
                    }
                }
            }
            mCookies.put(url.host(), byName);
        }
        return byName;
    }
}
