/*
 * OkHttp interceptor that lets each request's own Cache-Control decide how its response is cached.
 * It reads that header before the call and forces the cache when isNetworkAvailable reports no
 * network. Afterwards it rewrites the response's cache headers. Requests without Cache-Control
 * pass through with their headers unchanged.
 */
package com.drarezo.http.interceptor;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the request's Cache-Control on the response; without network the request is forced to the cache.
 */
@NBSInstrumented
public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // An empty string here means the request set no cache directives, and that turns off both
        // the forced cache and the header rewrites below.
        final String oldCache = request.cacheControl().toString();
        boolean isNetwork = isNetworkAvailable();
        if (!TextUtils.isEmpty(oldCache) && !isNetwork) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }

        Response originalResponse = chain.proceed(request);
        Response.Builder responseBuilder;
        if(!(originalResponse instanceof Response)){
            responseBuilder = originalResponse.newBuilder();
        }else {
            responseBuilder = NBSOkHttp3Instrumentation.newBuilder(originalResponse);
        }
        if (!TextUtils.isEmpty(oldCache)) {
            if (isNetwork) {
                responseBuilder.removeHeader("Pragma").removeHeader("Cache-Control").header("Cache-Control", oldCache);
            } else {
                // max-stale is 60*60*24*28 = 2419200 seconds, so a cached copy up to 28 days stale
                // is still accepted without network.
                responseBuilder.header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                        .removeHeader("Pragma")
                        .build();
            }
        }
        return responseBuilder.build();
    }


    /**
     * This returns true, so the forced-cache and offline-header paths run only in a subclass that
     * overrides it.
     */
    protected boolean isNetworkAvailable() {
        return true;
    }
}
