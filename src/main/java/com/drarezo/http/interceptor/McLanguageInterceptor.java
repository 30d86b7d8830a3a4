/*
 * OkHttp interceptor that adds the header to every request before passing it down the chain.
 */
package com.drarezo.http.interceptor;

import android.content.Context;

import com.drarezo.util.LocaleHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Tells the server the app's language in Accept-Language. */
public class McLanguageInterceptor implements Interceptor {

    private final Context context;

    public McLanguageInterceptor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read on each request, so a language switch applies to the next call; toLanguageTag gives
        // tags such as en-US.
        String language = LocaleHelper.getLocale(context).toLanguageTag();
        // header replaces any Accept-Language already set on the request.
        return chain.proceed(chain.request().newBuilder().header("Accept-Language", language).build());
    }
}
