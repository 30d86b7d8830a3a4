/*
 * OkHttp interceptor that copies the request and adds an appKey header once init has run, and an
 * accessToken header when a login exists. Each header is left out when its value is null.
 */
package com.drarezo.muc.api.interceptor;

import com.drarezo.muc.api.MucSdk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs every request with the app key and, once logged in, the user's access token.
 */
public class MucRestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String appKey = MucSdk.appKey();
        if (appKey != null) {
            builder.header("appKey", appKey);
        }
        // canLogin guards the lookup, and the token is still null-checked because a login may
        // carry no token.
        String accessToken = MucSdk.canLogin() ? MucSdk.accessToken() : null;
        if (accessToken != null) {
            builder.header("accessToken", accessToken);
        }
        // Each request is rebuilt, so the headers follow the current login at the moment it is
        // sent.
        return chain.proceed(builder.build());
    }
}
