/*
 * OkHttp CookieJar that stores each cookie of a response in a PersistentCookieStore under the
 * response URL, and returns that store's cookies for a request URL.
 */
package com.melletix.k9.mail.store.webdav;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookiesManager implements CookieJar {
    private final PersistentCookieStore mCookieStore;

    public CookiesManager(PersistentCookieStore cookieStore) {
        mCookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            mCookieStore.add(url, cookie);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return mCookieStore.get(url);
    }
}
