/*
 * Watches connectivity broadcasts and tells the registered observers when the network type
 * changes. A change to NETWORK_NO means disconnected, and any other change means connected, even a
 * switch between two networks. The observer list is static and shared by all instances, while each
 * instance keeps its own last type. registerReceiver creates and registers only one receiver per
 * process.
 */
package com.huawei.hwmfoundation.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.huawei.hwmlogger.HCLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens to connectivity broadcasts and tells the observers when the network comes or goes (a
 * change between two kinds of network counts as connected again).
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeReceiver";

    /**
     * Copy-on-write, so an observer may unregister itself inside a callback while the loop goes on
     * over a snapshot.
     */
    private static final List<NetworkChangeObserver> OBSERVERS = new CopyOnWriteArrayList<>();

    private static NetworkChangeReceiver receiver;

    /**
     * Starts as null, so the first broadcast always notifies the observers.
     */
    private NetworkType lastType;

    public static void registerObserver(NetworkChangeObserver observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public static void unregisterObserver(NetworkChangeObserver observer) {
        OBSERVERS.remove(observer);
    }

    public static synchronized void registerReceiver(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new NetworkChangeReceiver();
        // Registered with the context that is passed in and never unregistered here.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkType type = NetworkUtils.getNetworkType(context);
        // Repeated broadcasts with the same type are dropped, so observers hear only about
        // changes.
        if (type == lastType) {
            return;
        }
        lastType = type;
        HCLog.i(TAG, "network type: " + type);
        // Each observer gets exactly one of the two callbacks per change, on the receiver's
        // thread.
        for (NetworkChangeObserver observer : OBSERVERS) {
            if (type == NetworkType.NETWORK_NO) {
                observer.onNetworkDisconnected();
            } else {
                observer.onNetworkConnected(type);
            }
        }
    }
}
