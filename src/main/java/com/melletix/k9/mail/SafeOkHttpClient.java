package com.melletix.k9.mail;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The HTTP client settings the stores share: bounded timeouts, and okhttp's default certificate
 * and host name checks left in force.
 */
public class SafeOkHttpClient {
    public static OkHttpClient.Builder getOkHttpClientBuilder(Context context) {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
    }
}
