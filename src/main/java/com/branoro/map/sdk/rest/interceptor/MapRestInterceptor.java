/*
 * OkHttp interceptor that copies the current access token and app key from MapSDK onto each
 * request before it goes out. It reads both values on every call, so a new token takes effect on
 * the next request.
 */
package com.branoro.map.sdk.rest.interceptor;

import com.branoro.map.sdk.MapSDK;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs every module server request with the user's access token and the app key.
 */
public class MapRestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String token = MapSDK.getAccessToken();
        // OkHttp's header() rejects a null value, so a missing token just leaves the header off;
        // any existing accessToken header is replaced.
        if (token != null) {
            builder.header("accessToken", token);
        }
        String appKey = MapSDK.getAppKey();
        if (appKey != null) {
            builder.header("appKey", appKey);
        }
        // The rebuilt request goes on down the chain; the response comes back unchanged.
        return chain.proceed(builder.build());
    }
}
