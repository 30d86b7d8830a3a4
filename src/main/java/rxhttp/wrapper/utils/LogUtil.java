/*
 * Writes one debug line per response with the method, URL, status code and the given result text,
 * for example "GET <url> -> 200 <text>".
 */
package rxhttp.wrapper.utils;

import android.util.Log;

import okhttp3.Response;

/**
 * Logs the answers the library handles.
 */
public final class LogUtil {
    private static final String TAG = "RxHttp";

    private LogUtil() {
    }

    public static void log(Response response, String result) {
        Log.d(TAG, response.request().method() + " " + response.request().url() + " -> " + response.code() + " " + result);
    }
}
