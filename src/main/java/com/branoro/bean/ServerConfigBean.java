/*
 * Fetches this platform's settings from the app-management server asynchronously with OkHttp and
 * stores the response body through ConfigBean under KEY. A failed call is only logged and an
 * unsuccessful response is dropped, so the settings stored earlier stay in place.
 */
package com.branoro.bean;

import android.content.Context;

import com.drarezo.log.MLog;
import com.drarezo.util.BuildConfigHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The settings the app-management server gives this platform (JSON), fetched in the background
 * at start and kept under "sys_server_config"; the last answer stays when a fetch fails.
 */
public final class ServerConfigBean {
    public static final String KEY = "sys_server_config";
    private static final ServerConfigBean INSTANCE = new ServerConfigBean();
    /**
     * One client serves every fetch, so its connection pool and threads are reused.
     */
    private final OkHttpClient client = new OkHttpClient();

    private ServerConfigBean() {
    }

    public static ServerConfigBean getInstance() {
        return INSTANCE;
    }

    public void getConfig(Context context, String platform) {
        HttpUrl base = HttpUrl.parse(BuildConfigHelper.Companion.mamApi());
        // If OkHttp cannot parse the configured address, no fetch is made and nothing is reported.
        if (base == null) return;
        // addPathSegments splits on slashes, so a base ending in "api/" gives
        // "api/v5/serverConfig?platform=android" for platform "android", with the platform
        // query-encoded.
        HttpUrl url = base.newBuilder().addPathSegments("v5/serverConfig").addQueryParameter("platform", platform).build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MLog.e(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // This runs on OkHttp's background thread; only a 2xx response that has a
                        // body replaces the stored settings.
                        ConfigBean.getInstance().config(KEY, response.body().string(), false);
                    }
                } finally {
                    // Closing in finally frees the connection even when reading the body throws.
                    response.close();
                }
            }
        });
    }
}
