/*
 * OkHttp interceptor that reads the store's current token on every request and adds
 * "Authorization: Bearer <token>" when the token is non-empty.
 */
package com.melletix.k9.mail.store.exchange;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the gateway's access token, once the store has one, to every request.
 */
public class TokenInterceptor implements Interceptor {
    private final ExchangeStore mStore;

    public TokenInterceptor(ExchangeStore store) {
        mStore = store;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = mStore.getToken();
        // A request that already carries an Authorization header keeps it.
        if (!TextUtils.isEmpty(token) && request.header("Authorization") == null) {
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        return chain.proceed(request);
    }
}
