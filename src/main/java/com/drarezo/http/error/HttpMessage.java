/*
 * Lazy singleton holding the parsed asset: the first getInstance loads it, and later calls return
 * it and ignore their context.
 */
package com.drarezo.http.error;

import android.content.Context;

import com.drarezo.http.util.PropertiesUtil;

/** The texts of the servers' error codes, from the asset "http_message.properties". */
public final class HttpMessage {

    private static HttpMessage instance;
    private final PropertiesUtil httpProperties;

    private HttpMessage(Context context) {
        httpProperties = PropertiesUtil.fromAsset(context, "http_message.properties");
    }

    public static synchronized HttpMessage getInstance(Context context) {
        // The application context is kept, so the singleton holds no activity.
        if (instance == null) instance = new HttpMessage(context.getApplicationContext());
        return instance;
    }

    public PropertiesUtil getHttpProperties() {
        return httpProperties;
    }
}
