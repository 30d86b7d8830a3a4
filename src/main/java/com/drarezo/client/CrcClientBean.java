/*
 * Keeps one app-wide holder for the CRC code service: the REST client is built lazily on first use
 * with the map REST interceptor on its network chain, and the stored code changes only through
 * setCrcCode, which callers use after a successful fetch.
 */
package com.drarezo.client;

import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.result.Result;
import com.drarezo.util.BuildConfigHelper;
import com.branoro.commonui.CommonApplication;
import com.branoro.map.sdk.rest.interceptor.MapRestInterceptor;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;

/**
 * Fetches the user's CRC code and keeps the last one, which stands in when a fetch fails.
 */
public class CrcClientBean {
    private static final CrcClientBean INSTANCE = new CrcClientBean();

    private CrcRestClient client;
    private String crcCode;

    public static CrcClientBean getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that concurrent first calls build a single client, which every later fetch
     * reuses.
     */
    private synchronized CrcRestClient client() {
        if (client == null) {
            client = new HttpClientFactory.Builder()
                    .okHttpClientBuilder(new OkHttpClient.Builder().addNetworkInterceptor(new MapRestInterceptor()))
                    .url(BuildConfigHelper.api() + "/")
                    .build(CrcRestClient.class);
        }
        return client;
    }

    public Observable<Result<String>> getCrcCode() {
        // The uid and app key are read at each call, so a change of signed-in user is picked up by
        // the next fetch.
        CommonApplication app = CommonApplication.getApp();
        return client().getCrcCode(app.getLastUid(), app.getBaseAppKey());
    }

    /** The last code fetched, or null. */
    public String getcrcCode() {
        return crcCode;
    }

    public void setCrcCode(String crcCode) {
        this.crcCode = crcCode;
    }
}
