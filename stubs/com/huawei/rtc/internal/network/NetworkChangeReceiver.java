/* Stand-in for a part of the vendor RTC engine binding (rtc); the native engine is not rebuilt. */
package com.huawei.rtc.internal.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens to connectivity broadcasts for the engine and refreshes the registered managers.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final List<NetworkChangeManager> OBSERVERS = new CopyOnWriteArrayList<>();
    private static NetworkChangeReceiver receiver;

    public static void registerObserver(NetworkChangeManager manager) {
        if (manager != null && !OBSERVERS.contains(manager)) {
            OBSERVERS.add(manager);
        }
    }

    public static void unregisterObserver(NetworkChangeManager manager) {
        OBSERVERS.remove(manager);
    }

    public static synchronized void registerReceiver(Context context) {
        if (receiver == null && context != null) {
            receiver = new NetworkChangeReceiver();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unregisterReceiver(Context context) {
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (NetworkChangeManager manager : OBSERVERS) {
            manager.update();
        }
    }
}
