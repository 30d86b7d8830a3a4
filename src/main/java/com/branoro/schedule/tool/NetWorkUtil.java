/*
 * Reports whether a network is usable. The result is true only when the ConnectivityManager exists
 * and its active network reports isConnected(); a missing manager or no active network gives
 * false.
 */
package com.branoro.schedule.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state. */
public class NetWorkUtil {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
