/*
 * Builds a Retrofit service from a base address and an optional OkHttp builder; url must be set
 * before build.
 */
package com.drarezo.http.core;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Makes REST clients: a Retrofit interface over an OkHttp client, JSON by Gson, calls as Rx. */
public final class HttpClientFactory {

    /**
     * Only the nested Builder is used.
     */
    private HttpClientFactory() {
    }

    public static class Builder {
        private OkHttpClient.Builder clientBuilder;
        private String url;

        public Builder okHttpClientBuilder(OkHttpClient.Builder clientBuilder) {
            this.clientBuilder = clientBuilder;
            return this;
        }

        /** The base address; a missing trailing slash is added. */
        public Builder url(String url) {
            this.url = url.endsWith("/") ? url : url + "/";
            return this;
        }

        public <T> T build(Class<T> service) {
            // Without an OkHttp builder a default one is used; each build call makes a new
            // OkHttpClient.
            OkHttpClient.Builder builder = clientBuilder != null ? clientBuilder : new OkHttpClient.Builder();
            return new Retrofit.Builder()
                    .baseUrl(url)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(service);
        }
    }
}
