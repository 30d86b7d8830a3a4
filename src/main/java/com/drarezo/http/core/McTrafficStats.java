package com.drarezo.http.core;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Process;

/**
 * Counts the app's network bytes by the kind of network they went over: the app's byte counter
 * is read at each network change and the difference added to the network used until then.
 */
public final class McTrafficStats {

    private static final long[] BYTES = new long[2];
    private static long lastTotal = -1;
    private static int lastType = -1;

    private McTrafficStats() {
    }

    public static void register(Application application) {
        update(application);
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                update(context);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Bytes sent and received so far: [0] over mobile networks, [1] over Wi-Fi. */
    public static long[] getAppBytes(Context context) {
        update(context);
        synchronized (BYTES) {
            return BYTES.clone();
        }
    }

    @SuppressWarnings("deprecation")
    private static void update(Context context) {
        int uid = Process.myUid();
        long rx = TrafficStats.getUidRxBytes(uid), tx = TrafficStats.getUidTxBytes(uid);
        long total = Math.max(0, rx) + Math.max(0, tx);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        synchronized (BYTES) {
            if (lastTotal >= 0 && lastType >= 0 && total > lastTotal) {
                BYTES[lastType == ConnectivityManager.TYPE_WIFI ? 1 : 0] += total - lastTotal;
            }
            lastTotal = total;
            lastType = info == null ? -1 : info.getType();
        }
    }
}
