/*
 * Static access point for the module manager. The context, access token, app key and signed-in
 * user are read from CommonApplication on every call rather than kept, so a new sign-in is seen at
 * once. Only the REST client is kept, and it is built once.
 */
package com.branoro.map.sdk;

import android.content.Context;

import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.util.BuildConfigHelper;
import com.branoro.commonui.CommonApplication;
import com.branoro.connect.BuildConfig;
import com.branoro.map.sdk.rest.MapRestClient;
import com.branoro.map.sdk.rest.interceptor.MapRestInterceptor;

import okhttp3.OkHttpClient;

/**
 * The module manager's view of the app: its context, build type, the signed-in user and the
 * module server's REST client.
 */
public final class MapSDK {
    /**
     * Built on the first provideMapRestClient call and shared after that.
     */
    private static MapRestClient restClient;

    private MapSDK() {
    }

    public static Context getContext() {
        return CommonApplication.getAppContext();
    }

    public static boolean isDebug() {
        // Reads DEBUG from the connect module's BuildConfig, not from a class in this package.
        return BuildConfig.DEBUG;
    }

    public static String getAccessToken() {
        return CommonApplication.getApp().getAccessToken();
    }

    public static String getAppKey() {
        return CommonApplication.getApp().getBaseAppKey();
    }

    /** The signed-in user, whose id names their module database. */
    public static String getUserId() {
        return CommonApplication.getApp().getLastUid();
    }

    /**
     * Synchronized so that two first calls made at the same time cannot build two clients.
     */
    public static synchronized MapRestClient provideMapRestClient(Context context) {
        if (restClient == null) {
            // As an OkHttp network interceptor, MapRestInterceptor sees each real request that
            // goes out, including redirects.
            OkHttpClient.Builder builder = new OkHttpClient.Builder().addNetworkInterceptor(new MapRestInterceptor());
            restClient = new HttpClientFactory.Builder()
                    .okHttpClientBuilder(builder)
                    .url(BuildConfigHelper.Companion.mamApi())
                    .build(MapRestClient.class);
        }
        return restClient;
    }
}
