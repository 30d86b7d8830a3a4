/* Stand-in for the app-management (MAM) client SDK (com.drarezo.mam: a client of a remote service, no file of it in the tree): the members the app calls. */
package com.drarezo.mam.interceptor;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Tells the MAM server the language to answer in (e.g. "zh-CN"). */
public class MamLanguageInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("Accept-Language", Locale.getDefault().toLanguageTag())
                .build());
    }
}
